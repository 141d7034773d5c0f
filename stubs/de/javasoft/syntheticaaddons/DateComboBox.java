/*
 * Stand-in for the DateComboBox of the Synthetica add-ons (commercial, not served by any registry),
 * written on plain Swing and SwingX: a combo box whose popup is a month view; picking a day there
 * writes the date into the combo in its date format and fires the combo's action listeners.
 * Only the members the program calls.
 */
package de.javasoft.syntheticaaddons;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import org.jdesktop.swingx.JXMonthView;

public class DateComboBox extends JComboBox<Object> {

	/** The popup's content: the month view the date is picked in. */
	public static class DatePopup extends JPanel {
		private final JXMonthView monthView = new JXMonthView();

		public DatePopup() {
			super(new BorderLayout());
			add(monthView, BorderLayout.CENTER);
		}

		public JXMonthView getMonthView() {
			return monthView;
		}
	}

	private DatePopup popup;
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
	private boolean silent;

	public DateComboBox() {
		super();
		getPopup().getMonthView().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// a day was picked (or the pick was cancelled) in the month view
				hidePopup();
				Date d = getPopup().getMonthView().getSelectionDate();
				if (d != null) {
					getModel().setSelectedItem(dateFormat.format(d));
				}
			}
		});
	}

	public DatePopup getPopup() {
		if (popup == null) {
			// created here, as updateUI runs inside the superclass constructor
			popup = new DatePopup();
		}
		return popup;
	}

	@Override
	public void updateUI() {
		setUI(new BasicComboBoxUI() {
			@Override
			protected ComboPopup createPopup() {
				return new BasicComboPopup(comboBox) {
					{
						removeAll();
						setLayout(new BorderLayout());
						add(getPopup(), BorderLayout.CENTER);
					}

					@Override
					public void show() {
						comboBox.firePopupMenuWillBecomeVisible();
						getPopup().getMonthView().ensureDateVisible(
								getPopup().getMonthView().getSelectionDate() == null ? new Date()
										: getPopup().getMonthView().getSelectionDate());
						pack();
						show(comboBox, 0, comboBox.getHeight());
					}
				};
			}
		});
	}

	/** Selects the date in the month view and shows it in the combo, without firing its listeners. */
	public void setDate(long time) {
		Date d = new Date(time);
		getPopup().getMonthView().setSelectionDate(d);
		silent = true;
		// through the model, which takes the text also while the combo is not editable
		try {
			getModel().setSelectedItem(dateFormat.format(d));
		} finally {
			silent = false;
		}
	}

	public void setDateFormat(DateFormat format) {
		dateFormat = format;
		Date d = getPopup().getMonthView().getSelectionDate();
		if (d != null) {
			setDate(d.getTime());
		}
	}

	@Override
	protected void fireActionEvent() {
		if (!silent) {
			super.fireActionEvent();
		}
	}

}
