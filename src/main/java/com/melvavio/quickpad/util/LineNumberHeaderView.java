/*
 * Draws a line-number gutter for the editor pane that is active when the gutter is constructed. A
 * document listener revalidates and repaints it on every edit. getPreferredSize sizes the gutter
 * from the number of digits in the line count. paintComponent draws the number of each visible
 * line, right-aligned, beside that line.
 */
package com.melvavio.quickpad.util;

import com.melvavio.quickpad.dto.QuickpadDto;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * 行号栏：作为编辑区滚动面板的行头，在创建时活动的编辑区每行旁显示行号，并随编辑更新
 */
@SuppressWarnings("serial")
public class LineNumberHeaderView extends JComponent {
	/**
	 * Captured once, so switching tabs later does not change which pane this gutter follows.
	 */
	private final JTextPane textPane = QuickpadDto.getQuickpadDto().getEditTextArea();

	public LineNumberHeaderView() {
		setFont(textPane.getFont());
		textPane.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				changed();
			}

			public void removeUpdate(DocumentEvent e) {
				changed();
			}

			public void changedUpdate(DocumentEvent e) {
				changed();
			}
		});
	}

	private void changed() {
		// revalidate is needed because the width can grow, for example from 99 to 100 lines adds a
		// digit; repaint alone would not resize the gutter.
		revalidate();
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		// Each child of the root element is one line. For 120 lines the width is the pixel width
		// of "120" plus 10, and the height matches the editor's preferred height.
		int lines = textPane.getDocument().getDefaultRootElement().getElementCount();
		int width = getFontMetrics(getFont()).stringWidth(String.valueOf(lines)) + 10;
		return new Dimension(width, textPane.getPreferredSize().height);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Element root = textPane.getDocument().getDefaultRootElement();
		FontMetrics fm = g.getFontMetrics(getFont());
		Rectangle clip = g.getClipBounds();
		g.setColor(getForeground());
		for (int i = 0; i < root.getElementCount(); i++) {
			try {
				Rectangle line = textPane.modelToView(root.getElement(i).getStartOffset());
				// Lines entirely above or below the clip are skipped, so only the visible strip is
				// drawn. A null rectangle, which modelToView returns before the editor is sized,
				// is skipped as well.
				if (line == null || line.y + line.height < clip.y || line.y > clip.y + clip.height) {
					continue;
				}
				String number = String.valueOf(i + 1);
				// Right-aligned with a 4-pixel margin. The number sits on the baseline: the bottom
				// of the line's rectangle minus the font descent.
				g.drawString(number, getWidth() - fm.stringWidth(number) - 4, line.y + line.height - fm.getDescent());
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}
}
