package com.selnolin.gui;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XHelpDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class AboutScreen extends XHelpDialog implements GlobalVariables {
	public static final long serialVersionUID = 664123497856L;

	public AboutScreen() {
		super(SelnolinApplication.getWindow(), I18NManager
				.getMessage("window.menu.about"), true);
		// The 492 by 440 size stays fixed, since setResizable(false) is applied at the end of the
		// constructor.
		setSize(492, 440);
		Image image = null;
		try {
			image = XImageIcon.getIcon("/com/selnolin/gui/images/icone.png")
					.getImage();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
		// Runs whether or not the load above succeeded, so image may still be null here.
		setIconImage(image);
		Image splashImage = null;
		try {
			splashImage = XImageIcon.getIcon("/com/selnolin/gui/images/about.png").getImage();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Spash error : " + e);
		}

		JLabel imageLabel = new JLabel(XImageIcon.getIcon(splashImage));
		JPanel globalPanel = new JPanel(new BorderLayout(0, 0));
		globalPanel.setBackground(Color.BLACK);
		// Wrapping the localized text in html lets the label render markup inside the message and
		// wrap it to the width it is given.
		JLabel copyright = new JLabel("<html>"+I18NManager
				.getMessage("about.copyright")+"</html>");
		// Insets are top 10, left 50, bottom 30 and right 50, which keep the text clear of the
		// dialog edges.
		copyright.setBorder(new EmptyBorder(10,50,30,50));
		globalPanel.add(imageLabel,BorderLayout.CENTER);
		globalPanel.add(copyright,BorderLayout.SOUTH);
		add(globalPanel, BorderLayout.CENTER);

		JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
		globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		globalToolbar.setBackground(toolbarColor);
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		toolbar.setOpaque(false);
		JHandButton closeButton = new JHandButton(I18NManager
				.getMessage("general.buttons.close"));
		closeButton.setEnabled(true);
		
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
			}
		});
		toolbar.add(closeButton);
		globalToolbar.add(toolbar,BorderLayout.EAST);
		add(globalToolbar, BorderLayout.SOUTH);
		setModal(true);
		setResizable(false);
		doLayout();
	}
}
