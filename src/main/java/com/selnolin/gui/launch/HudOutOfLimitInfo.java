/*
 * Shows a notice that the HUD leaves out tables above the licence limits, with a "don't show
 * again" check box and an OK button. The OK button calls close(), which reads the check box and,
 * if it is ticked, stores true in the parameter DontShowMessageKOLimitHUD before disposing the
 * window. The box is read only in close(), so its state is saved only when that method runs.
 */
package com.selnolin.gui.launch;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Tells the user that the HUD does not show the tables above the limits of the licence. The
 * check box stops the message for good ("DontShowMessageKOLimitHUD").
 */
public class HudOutOfLimitInfo extends XDialog implements GlobalVariables {

	private final JCheckBox dontShowCheckBox = new JCheckBox(I18NManager.getMessage("hud.out_of_limit.dont_show"));
	private final JHandButton okButton = new JHandButton(I18NManager.getMessage("general.buttons.ok"));

	public HudOutOfLimitInfo() {
		super(SelnolinApplication.getWindow(), I18NManager.getMessage("hud.out_of_limit.title"));
		setSize(450, 260);
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		final SelnolinHeader header = new SelnolinHeader();
		header.setTitle(I18NManager.getMessage("hud.out_of_limit.title"));
		header.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/buttons/info-64x64.png"));
		add(header, BorderLayout.NORTH);

		final JPanel centerPanel = new JPanel(new BorderLayout(0, 10));
		centerPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
		centerPanel.add(new JLabel(I18NManager.getMessage("hud.out_of_limit.message")), BorderLayout.CENTER);
		// Not opaque, so the check box shows the panel's background instead of painting its own.
		dontShowCheckBox.setOpaque(false);
		centerPanel.add(dontShowCheckBox, BorderLayout.SOUTH);
		add(centerPanel, BorderLayout.CENTER);

		okButton.addActionListener(e -> close());
		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		toolbar.setBackground(toolbarColor);
		toolbar.add(okButton);
		add(toolbar, BorderLayout.SOUTH);
	}

	@Override
	public void close() {
		// Only a ticked box writes the parameter, and only as true; leaving it unticked never
		// clears a value stored earlier.
		if (dontShowCheckBox.isSelected()) {
			SelnolinApplication.getParametersService().updateProperty("DontShowMessageKOLimitHUD", true);
		}
		dispose();
	}
}
