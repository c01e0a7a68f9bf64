import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text in one colour with the system font. Graphics.drawString does not take VCENTER for text,
 * so a VCENTER anchor is turned into TOP here, half the font height higher.
 */
public final class GameFont {
	private int color;
	
	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	
	public GameFont(int color) {
		this.color = color;
	}
	
	public final void drawText(Graphics g, String text, int x, int y, int anchor) {
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= font.getHeight() / 2;
			// The VCENTER bit is known to be set here, so subtracting it and adding TOP swaps that
			// one bit and keeps the horizontal part of the anchor.
			anchor = anchor - Graphics.VCENTER + Graphics.TOP;
		}
		g.setColor(color);
		g.setFont(font);
		g.drawString(text, x, y, anchor);
	}
	
	public final int width(String text) {
		return font.stringWidth(text);
	}
}
