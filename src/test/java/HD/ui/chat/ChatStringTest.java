/*
 * Builds Context lines from ChatStrings, with the sender's name put in front. It checks line
 * height as the number of lines times the font height plus 6, and that a click on the item reaches
 * the ChatConnect.
 */
package HD.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import javax.microedition.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** A chat line built from a ChatString: its line breaks and its clickable item. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatStringTest {
	/**
	 * Starts empty, so the final check sees only the calls this test caused.
	 */
	private String clicked = "";

	private final ChatConnect con = new ChatConnect() {
		public void ClickPrivate(String name) {
			clicked += "private " + name;
		}

		public void ClickItemInfo(String name, int key) {
			clicked += name + "/" + key;
		}
	};

	private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 20);

	private Context line(ChatString cs, int width) {
		// WORD_NPCNAMEA goes before the text, so the sender's name is laid out as part of the line
		// and counts toward its width.
		return new Context(font, Context.WORD_NPCNAMEA + cs.getContext(), width, cs.getChatNpc(), cs.getChatdata(), con);
	}

	@Test
	public void dollarAndWidthBreakTheLine() {
		ChatString cs = new ChatString(1, "Bob", "hi$there");
		int lineDis = font.getHeight() + 6;
		assertEquals(2 * lineDis, line(cs, 2000).getHeight());

		// Twelve characters, name included, in a column four wide make three lines.
		int width = 4 * font.charWidth('a');
		assertEquals(3 * lineDis, line(new ChatString(1, "aaa", "aaaaaaaaa"), width).getHeight());
		// One pixel less than four characters fits only three per line, so the twelve characters
		// need four lines.
		assertEquals(4 * lineDis, line(new ChatString(1, "aaa", "aaaaaaaaa"), width - 1).getHeight());
	}

	@Test
	public void clickOnTheItemAsksForItsInfoFromTheSender() {
		ChatString cs = new ChatString(1, "Bob", "see " + Context.WORD_MARKA + " now");
		cs.addtext("[Sword]");
		cs.addkey(7);
		cs.addcolor(0xff0000);
		Context c = line(cs, 2000);
		c.position(0, 0, Graphics.TOP | Graphics.LEFT);
		// The item's characters get their places when the line is drawn.
		c.paint(new Graphics(2000, 100, Bitmap.Config.ARGB_8888));

		int y = c.getHeight() / 2;
		assertFalse(c.fontcollide(1, y));
		boolean hit = false;
		// Sweeps the line in steps of 2 until a point hits. The hit calls ClickItemInfo with the
		// sender, Bob, and the key 7.
		for (int x = 0; x < 2000 && !hit; x += 2) {
			hit = c.fontcollide(x, y);
		}
		assertEquals("Bob/7", clicked);
	}
}
