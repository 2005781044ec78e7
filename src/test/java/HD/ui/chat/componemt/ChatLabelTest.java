package HD.ui.chat.componemt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatPanel;
import HD.ui.chat.ChatString;

import javax.microedition.J2meTestRunner;
import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** A channel tab of the chat screen switches the panel to its channel. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatLabelTest {
	@Test
	public void guildTabShowsTheGuildChannel() {
		ChatManage.create();
		ChatManage.addGuild(new ChatString(8, "Ben", "hi"));
		ChatPanel panel = new ChatPanel(0, 0, 400, 300, 20, null);
		panel.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 20));
		ChatLabel tab = new ChatLabel_Guild(panel);
		tab.action();
		// JChat reads the tab's type to remember the channel: 8 is the guild.
		assertEquals(8, tab.getType());
		assertTrue(tab.getselect());
	}
}
