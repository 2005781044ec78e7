/*
 * Shows a leaderboard screen that asks the server for one of five rankings and lists the reply in
 * a centered plate. A `Later` overlay blocks all pointer input from each request until the
 * `finish` flag is set. The `RankReply` handler sets that flag after parsing the reply, or the
 * send path sets it when sending fails. Page buttons move through the ranking types with
 * wraparound and send a new request each time. The reply handler is registered in the constructor
 * and removed in `end()` under the same `ACOM_GAMERANK` key.
 */
package HD.screen.newtype;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.number.NumberC;
import HD.ui.rankarea.FightingRank;
import HD.ui.rankarea.GuildRank;
import HD.ui.rankarea.LevelRank;
import HD.ui.rankarea.PrestigeRank;
import HD.ui.rankarea.RichRank;
import HD.ui.rankarea.component.RankFighting;
import HD.ui.rankarea.component.RankGuild;
import HD.ui.rankarea.component.RankLevel;
import HD.ui.rankarea.component.RankPrestige;
import HD.ui.rankarea.component.RankRich;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

import other.GameConfig;

public class GameRankScreen extends engineModule.Module
{
	/**
	 * Set when the reply has been handled or the send failed. `logic()` then drops the overlay and
	 * input is allowed again.
	 */
	private boolean finish ;

	/**
	 * Index into `RANK_TYPE`, kept in 0..4 by the page buttons. It starts at 0, so the first
	 * request asks for type 1.
	 */
	private int rankSelect ;

	/**
	 * Request codes sent to the server. `Plate.create` and `RankReply` use the same codes 1 to 5
	 * to choose the list kind and the record layout.
	 */
	private final byte [] RANK_TYPE = {1,2,3,4,5} ;
  
	private Plate plate ;

	private Later later ;

	public GameRankScreen()
	{
		plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER) ;
		later = new Later() ;
		// The handler is added before the first request so that the reply has a handler to go to.
		GameManage.net.addReply(new RankReply()) ;
		sendRank();
	}

	public void paint(Graphics g)
	{
		plate.paint(g) ;
		if(later != null)
			later.paint(g) ;
		// The overlay is cleared only after it has been drawn, so the frame that first sees
		// `finish` still shows it.
		logic() ;
	}

	private void logic()
	{
		if(later != null && finish)
			later = null ;
	}

	private void reload()
	{
		finish = false ;
		later = new Later() ;
	}

	private void sendRank()
	{
		// Resets `finish` and creates a new overlay before sending, so input stays blocked until
		// this request is answered.
		reload();
		try
		{
			GameManage.net.sendData(GameConfig.ACOM_GAMERANK, RANK_TYPE[rankSelect]) ;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// If sending fails, no reply will clear the overlay, so the flag is set here to let
			// the next paint remove it.
			finish = true ;
		}
	}

	private void exit()
	{
		GameManage.remove(this);
	}

	public void end()
	{
		if(plate != null)
			plate.clear() ;
		// The key must equal `RankReply.getKey()` or the handler stays registered after the screen
		// closes.
		GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_GAMERANK));
	}

	public void pointerPressed(int x, int y)
	{
		// Presses are passed on only when no request is pending and the point falls inside the
		// plate.
		if(later == null && plate.collideWish(x, y))
		{
			plate.pointerPressed(x, y) ;
		}
	}

	public void pointerReleased(int x, int y)
	{
		if(later == null)
			plate.pointerReleased(x, y) ;
	}

	public void pointerDragged(int x, int y)
	{
		if(later == null)
			plate.pointerDragged(x, y) ;
	}

	private class Plate extends InfoPlate
	{
		public Plate(int x, int y, int anchor)
		{
			super(x, y, 480, anchor);
			addFunctionBtn(new CloseBtn()) ;
			addFunctionBtn(new PageDownBtn()) ;
			addFunctionBtn(new PageUpBtn()) ;
		}

		/**
		 * Builds the list for `type` (1 to 5). Each row's position is its index plus one, so the
		 * first element shows rank 1. Any other type leaves the list unchanged, but the bottom
		 * line is still replaced. A `rank` of -1 shows a fixed text line instead of the player's
		 * own position.
		 */
		public void create(int type, Vector data, int rank)
		{
			switch(type)
			{
				case 1 :
					FightingRank fightingRank = new FightingRank(344);
					for(int i = 0 ; i < data.size() ; i++)
					{
						RankFighting r = new RankFighting(fightingRank.getWidth(), 24);
						RankData d = (RankData)data.elementAt(i);
						r.create(i + 1, d.name, d.job, d.value, d.online);
						r.setSide(fightingRank.getSide()) ;
						fightingRank.add(r);
					}
					setContext(fightingRank);
					setTitle(new ImageObject(fightingRank.getRankName()));
					break;
				case 2 :
					LevelRank levelRank = new LevelRank(344);
					for(int i = 0 ; i < data.size() ; i++)
					{
						RankLevel r = new RankLevel(levelRank.getWidth(), 24);
						RankData d = (RankData)data.elementAt(i);
						r.create(i + 1, d.name, d.job, d.value, d.online);
						r.setSide(levelRank.getSide()) ;
						levelRank.add(r);
					}
					setContext(levelRank);
					setTitle(new ImageObject(levelRank.getRankName()));
					break;
				case 3 :
					RichRank richRank = new RichRank(344);
					for(int i = 0 ; i < data.size() ; i++)
					{
						RankRich r = new RankRich(richRank.getWidth(), 24);
						RankData d = (RankData)data.elementAt(i);
						r.create(i + 1, d.name, d.job, d.value, d.online);
						r.setSide(richRank.getSide()) ;
						richRank.add(r);
					}
					setContext(richRank);
					setTitle(new ImageObject(richRank.getRankName()));
					break;
				case 4 :
					PrestigeRank prestigeRank = new PrestigeRank(344);
					for(int i = 0 ; i < data.size() ; i++)
					{
						RankPrestige r = new RankPrestige(prestigeRank.getWidth(), 24);
						RankData d = (RankData)data.elementAt(i);
						r.create(i + 1, d.name, d.job, d.value, d.online);
						r.setSide(prestigeRank.getSide()) ;
						prestigeRank.add(r);
					}
					setContext(prestigeRank);
					setTitle(new ImageObject(prestigeRank.getRankName()));
					break;
				case 5 :
					GuildRank guildRank = new GuildRank(344);
					for(int i = 0 ; i < data.size() ; i++)
					{
						RankGuild r = new RankGuild(guildRank.getWidth(), 24);
						RankData d = (RankData)data.elementAt(i);
						// Guild rows fill from the guild fields of `RankData` rather than the
						// player fields used by the other four types.
						r.create(i + 1, d.guild, d.memberAmount, d.stationAmount, d.leader);
						r.setSide(guildRank.getSide()) ;
						guildRank.add(r);
					}
					setContext(guildRank);
					setTitle(new ImageObject(guildRank.getRankName()));
					break;
			}
			if(rank == -1)
			{
				CString c = new CString(Config.FONT_22, "暂无排名") ;
				c.setInsideColor(0xffffff) ;
				setBottomContext(c) ;
			}
			else
			{
				setBottomContext(new MyRank(rank)) ;
			}

		}

		private class MyRank extends JObject_2
		{
			private ImageObject word ;

			private NumberC rank ;

			public MyRank(int rank)
			{
				word = new ImageObject(getImage("word_myrank.png", 7));

				this.rank = new NumberC(String.valueOf(rank)) ;

				// The row is a fixed 184 wide and as tall as the label image; the label and number
				// are then drawn at its left and right ends.
				initialization(x, y, 184, word.getHeight(), anchor) ;
			}

			public void paint(Graphics g)
			{
				word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				word.paint(g);

				rank.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER) ;
				rank.paint(g);
			}
		}

		private class CloseBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_close.png", 7) ;
			}

			public void action()
			{
				OutMedia.playVoice((byte) 3,1) ;
				GameRankScreen.this.exit() ;
			}
		}

		private class PageDownBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_pagedown.png", 7) ;
			}

			public void action()
			{
				OutMedia.playVoice((byte) 4,1) ;
				// Wraps forward: with 5 types, index 4 goes back to 0, so the ranking after type 5
				// is type 1.
				if(rankSelect < RANK_TYPE.length - 1)
					rankSelect ++ ;
				else
					rankSelect = 0 ;
				GameRankScreen.this.sendRank();
			}
		}

		private class PageUpBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_pageup.png", 7) ;
			}

			public void action()
			{
				OutMedia.playVoice((byte) 4,1) ;
				// Wraps backward: index 0 goes to 4, so the ranking before type 1 is type 5.
				if(rankSelect > 0)
					rankSelect -- ;
				else
					rankSelect = RANK_TYPE.length - 1 ;
				GameRankScreen.this.sendRank();
			}
		}
	}

	private class RankReply implements NetReply
	{
		public String getKey()
		{
			return String.valueOf(GameConfig.ACOM_GAMERANK);
		}

		public void readData(ByteArrayInputStream bais)
		{
			try
			{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The leading status byte is 0 for a usable ranking; any other value only shows an
				// error message and builds no list.
				switch(gdis.readByte())
				{
					case 0 :

						Vector v = new Vector() ;
						int rank = -1 ;
						// The type byte decides how each record is read. A type outside 1 to 5
						// reads nothing more and passes an empty list with rank -1.
						int rankType = gdis.readByte() ;
						switch(rankType)
						{
							case 1 :
							case 2 :
							case 3 :
							case 4 :
								int length = gdis.readInt();
								for(int i = 0 ; i < length ; i++)
								{
									RankData data = new RankData();
									// Fields must be read in exactly this order and width, since
									// the stream has no field markers; one mismatch shifts every
									// later read.
									data.online = (gdis.readByte() == 1);
									data.name = gdis.readUTF();
									data.level = gdis.readShort() ;
									data.body = gdis.readInt() ;
									data.cloth = gdis.readInt() ;
									data.hair = gdis.readInt() ;
									data.weapon = gdis.readInt() ;
									data.value = gdis.readInt() ;
									data.job = gdis.readByte();
									data.guild = gdis.readUTF() ;
									v.addElement(data);
								}
								// The trailing int is the player's own position, which `create`
								// shows unless it is -1.
								rank = gdis.readInt() ;
								break ;
							case 5 :
								int len = gdis.readInt();
								for(int i = 0 ; i < len ; i++)
								{
									RankData data = new RankData();
									data.guild = gdis.readUTF() ;
									data.leader = gdis.readUTF() ;
									data.memberAmount = gdis.readInt() ;
									data.stationAmount = gdis.readByte() ;
									v.addElement(data);
								}
								rank = gdis.readInt() ;
								break ;
						}
						// Replaces the plate's list with the parsed ranking.
						plate.create(rankType, v, rank);
						break ;

					default :
						MessageBox.getInstance().sendMessage("排行榜异常") ;
						break ;
				}
				gdis.close();
				// Only reached when the whole reply parsed without an exception. Until then, or
				// until parsing fails, the overlay stays and input remains blocked.
				finish = true ;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// On a read error the list may be left as it was, but the overlay is still removed
				// so the screen does not stay locked.
				finish = true ;
			}
		}
   }

   /**
    * One record type serves both layouts. Player rankings fill `name`, `job`, `value` and
    * `online`; guild rankings fill `guild`, `leader`, `memberAmount` and `stationAmount`.
    */
   private class RankData
   {
		public boolean online ;

		public String name ;

		public int level ;

		public int body ;

		public int cloth ;

		public int hair ;

		public int weapon ;

		public int value ;

		public int job ;

		public String leader ;

		public String guild ;

		public int memberAmount ;

		public int stationAmount ;
   }
}
