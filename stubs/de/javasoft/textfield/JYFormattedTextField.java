/*
 * Stand-in for JYFormattedTextField of the Synthetica add-ons (commercial, not served by any
 * registry), written on plain Swing: a JFormattedTextField that paints a grey prompt text while it
 * is empty and unfocused. Only the members the program calls.
 */
package de.javasoft.textfield;

import java.awt.Graphics;
import java.awt.Insets;
import java.text.Format;

import javax.swing.JFormattedTextField;

public class JYFormattedTextField extends JFormattedTextField {

	private String promptText;

	public JYFormattedTextField() {
		super();
	}

	public JYFormattedTextField(Object value) {
		super(value);
	}

	public JYFormattedTextField(Format format) {
		super(format);
	}

	public JYFormattedTextField(AbstractFormatter formatter) {
		super(formatter);
	}

	public JYFormattedTextField(AbstractFormatterFactory factory) {
		super(factory);
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
		repaint();
	}

	public String getPromptText() {
		return promptText;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (promptText == null || getDocument().getLength() > 0 || hasFocus()) {
			return;
		}
		Insets in = getInsets();
		g.setColor(getDisabledTextColor());
		g.drawString(promptText, in.left + 2,
				(getHeight() + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2);
	}

}
