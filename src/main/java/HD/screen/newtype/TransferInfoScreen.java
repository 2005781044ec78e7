/*
 * Shows a panel describing one job and lets the player ask the server to switch to it. Plate
 * builds the panel: a title, a scrollable list of three text paragraphs read from jobinfo.dat, a
 * job-name image along the bottom, and close and change buttons. The screen forwards pointer input
 * to Plate, and Plate's parts handle their own drawing. ChangeBtn registers a TransferReply with
 * GameManage.net and then sends the request. The reply reads a status byte; on success it updates
 * the role's job, runs the optional EventConnect and closes the screen.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * A game module that owns a single Plate, built in the constructor, and lives until exit removes
 * it from GameManage.
 */
public class TransferInfoScreen extends engineModule.Module
{
    /**
     * Optional callback that stays null unless setEvent is called, and it runs only after the
     * server confirms a job change.
     */
    private EventConnect event;
    private Plate plate;
    
    /**
     * The job id picks the bottom image, the JobData name for the text lookup and the byte sent
     * with the change request.
     */
    public TransferInfoScreen(final int job) {
        this.plate = new Plate(job);
    }
    
    public void setEvent(final EventConnect event) {
        this.event = event;
    }
    
    @Override
    public void paint(final Graphics g) {
        this.plate.paint(g);
    }
    
    @Override
    public void pointerPressed(final int x, final int y) {
        // A press outside the plate is ignored, but release and drag are always forwarded, so a
        // drag that ends outside the plate still reaches it.
        if (this.plate.collideWish(x, y)) {
            this.plate.pointerPressed(x, y);
        }
    }
    
    @Override
    public void pointerReleased(final int x, final int y) {
        this.plate.pointerReleased(x, y);
    }
    
    @Override
    public void pointerDragged(final int x, final int y) {
        this.plate.pointerDragged(x, y);
    }
    
    @Override
    public void end() {
        // The null check guards end being called on a screen whose plate was never assigned.
        if (this.plate != null) {
            this.plate.clear();
        }
    }
    
    private void exit() {
        GameManage.remove(this);
    }
    
    private class Plate extends InfoPlate
    {
        public Plate(final int job) {
            // The plate is centred on the canvas by halving each side with a shift, so an 800x480
            // canvas gives the point 400,240.
            super(GameCanvas.width >> 1, GameCanvas.height >> 1, 400, 3);
            this.setBgImage(this.getImage("rect13.png", 5));
            this.addFunctionBtn(new CloseBtn());
            this.addFunctionBtn(new ChangeBtn(job));
            this.setTitle(new Title());
            // The text area is 64 px narrower and 136 px shorter than the plate, so a 600x400
            // plate gives a 536x264 list.
            this.setContext(new Center(job, this.getWidth() - 64, this.getHeight() - 136));
            this.setBottomContext(new RightBottom(job));
        }
        
        private class RightBottom extends JObject_2
        {
            private ImageObject context;
            
            public RightBottom(final int job) {
                // The image name is built from the job number, so job 2 loads
                // word_title_job_2.png.
                this.context = new ImageObject(Plate.this.getImage("word_title_job_" + job + ".png", 7));
                // The width gets 32 px added so that paint can draw the image 16 px right of the
                // middle and still stay inside the bounds.
                this.initialization(this.x, this.y, this.context.getWidth() + 32, this.context.getHeight(), this.anchor);
            }
            
            @Override
            public void paint(final Graphics g) {
                this.context.position(this.getMiddleX() + 16, this.getMiddleY(), 3);
                this.context.paint(g);
            }
        }
        
        private class Center extends JObject_2
        {
            private JList list;
            private JSlipC slip;
            
            public Center(final int job, final int w, final int h) {
                this.list = new JList(w, h);
                this.list.setDelay(8);
                // Each paragraph key is the job name plus a fixed suffix, and '$' is passed to
                // replaceWrap as the marker for line breaks. An exception stops the remaining
                // paragraphs from being added, so the list may end up with fewer than three, or
                // none.
                try {
                    final String name = JobData.getName(job);
                    final TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("jobinfo.dat"));
                    final String info = reader.getParagraph(String.valueOf(name) + "\u804c\u4e1a\u8bf4\u660e");
                    this.list.addOption(new Paragraph(name, reader.replaceWrap(info, String.valueOf('$')), this.list.getWidth()));
                    final String property = reader.getParagraph(String.valueOf(name) + "\u804c\u4e1a\u7279\u6027");
                    this.list.addOption(new Paragraph("\u804c\u4e1a\u7279\u6027", reader.replaceWrap(property, String.valueOf('$')), this.list.getWidth()));
                    final String growing = reader.getParagraph(String.valueOf(name) + "\u804c\u4e1a\u6210\u957f");
                    this.list.addOption(new Paragraph("\u804c\u4e1a\u6210\u957f", reader.replaceWrap(growing, String.valueOf('$')), this.list.getWidth()));
                }
                catch (final Exception e) {
                    e.printStackTrace();
                }
                // The slider track is 24 px shorter than the list.
                this.slip = new JSlipC(this.list.getHeight() - 24);
                this.initialization(this.x, this.y, w, h, this.anchor);
            }
            
            @Override
            public void paint(final Graphics g) {
                this.list.position(this.getMiddleX(), this.getMiddleY(), 3);
                this.list.paint(g);
                // The scrollbar is skipped for an empty list, because firstElement is only called
                // when there is at least one entry.
                if (!this.list.isEmpty()) {
                    this.slip.position(this.getRight() - 30, this.getMiddleY(), 6);
                    // The slider position comes from the list's top, the first row's current top,
                    // the full content height, the visible height and the move height.
                    this.slip.updataradio(this.list.getTop(), this.list.firstElement().getTop(), this.list.getTotalHeight(), this.list.getHeight(), this.list.getMoveHeight());
                    this.slip.paint(g);
                }
            }
            
            @Override
            public void pointerPressed(final int x, final int y) {
                if (this.list.collideWish(x, y)) {
                    this.list.pointerPressed(x, y);
                }
            }
            
            @Override
            public void pointerReleased(final int x, final int y) {
                this.list.pointerReleased(x, y);
            }
            
            @Override
            public void pointerDragged(final int x, final int y) {
                this.list.pointerDragged(x, y);
            }
            
            @Override
            protected void released() {
                // The null check covers release before the list field is set.
                if (this.list != null) {
                    this.list.clear();
                }
            }
            
            private class Paragraph extends JObject_2
            {
                private ImageObject bg;
                private CString title;
                private CString context;
                
                public Paragraph(final String title, final String text, final int w) {
                    this.bg = new ImageObject(Plate.this.getImage("name_strip.png", 5));
                    this.title = new CString(Config.FONT_20, title);
                    this.title.setInsideColor(16449520);
                    this.context = new CString(Config.FONT_18, text, w - 64, 4);
                    this.context.setInsideColor(16777215);
                    // The height is the strip plus an 8 px gap plus the wrapped text. For example,
                    // a 40 px strip with 100 px of text gives 148 px. The text wraps at the row
                    // width less 64.
                    this.initialization(this.x, this.y, w, this.bg.getHeight() + 8 + this.context.getHeight(), this.anchor);
                }
                
                @Override
                public void paint(final Graphics g) {
                    this.bg.position(this.getLeft(), this.getTop(), 20);
                    this.bg.paint(g);
                    this.title.position(this.bg.getLeft() + 16, this.bg.getMiddleY(), 6);
                    this.title.paint(g);
                    // The text is anchored to the bottom edge, so it always sits below the strip
                    // and its gap, whatever its height.
                    this.context.position(this.getMiddleX(), this.getBottom(), 33);
                    this.context.paint(g);
                }
            }
        }
        
        private class Title extends JObject_2
        {
            private ImageObject icon;
            private CString context;
            
            public Title() {
                this.icon = new ImageObject(Plate.this.getImage("thumbtack.png", 6));
                this.context = new CString(Config.FONT_BLOD_ITALIC_28, "\u804c\u4e1a\u4fe1\u606f");
                this.context.setInsideColor(16777215);
                // The width is icon plus 16 plus text. Because paint puts the icon at the left
                // edge and the text at the right edge, the 16 px becomes the space between them.
                this.initialization(this.x, this.y, this.icon.getWidth() + 16 + this.context.getWidth(), this.context.getHeight(), this.anchor);
            }
            
            @Override
            public void paint(final Graphics g) {
                this.icon.position(this.getLeft(), this.getMiddleY() + 4, 36);
                this.icon.paint(g);
                this.context.position(this.getRight(), this.getMiddleY(), 10);
                this.context.paint(g);
            }
        }
        
        private class CloseBtn extends GlassButton
        {
            @Override
            public Image getWordImage() {
                return this.getImage("word_close.png", 7);
            }
            
            @Override
            public void action() {
                // Closing makes no network call. It plays a sound and removes the screen.
                OutMedia.playVoice((byte)3, 1);
                TransferInfoScreen.this.exit();
            }
        }
        
        private class ChangeBtn extends GlassButton
        {
            private byte job;
            
            public ChangeBtn(final int job) {
                // The job id is narrowed to a byte here, and that byte is what the request sends.
                this.job = (byte)job;
            }
            
            @Override
            public Image getWordImage() {
                return this.getImage("word_changejob.png", 7);
            }
            
            @Override
            public void action() {
                OutMedia.playVoice((byte)4, 1);
                try {
                    // The reply is registered before sending, so a handler keyed by the command
                    // code exists when the answer arrives. If either call throws, the exception is
                    // only printed.
                    GameManage.net.addReply(new TransferReply(this.job));
                    GameManage.net.sendData(GameConfig.ACOM_SETCURRENTJOB, this.job);
                }
                catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    private class TransferReply implements NetReply
    {
        /**
         * Kept as an int and narrowed to a byte only when it is written to the role.
         */
        private int job;
        
        public TransferReply(final int job) {
            this.job = job;
        }
        
        @Override
        public String getKey() {
            // The key is the same command code that ChangeBtn sends, which is how the response is
            // matched to this handler.
            return String.valueOf(GameConfig.ACOM_SETCURRENTJOB);
        }
        
        @Override
        public void readData(final ByteArrayInputStream bais) {
            try {
                final GameDataInputStream gdis = new GameDataInputStream(bais);
                // The status byte selects the outcome. A value other than 0, 1 or 2 shows nothing
                // but still closes the stream and unregisters.
                final byte state = gdis.readByte();
                switch (state) {
                case 0: {
                    OutMedia.playVoice((byte)6, 1);
                    // The local role's job changes only after the server reports success (status
                    // 0).
                    MapManage.role.job = (byte)this.job;
                    if (TransferInfoScreen.this.event != null) {
                        // The callback runs before the message and exit, while this screen is
                        // still registered.
                        TransferInfoScreen.this.event.action();
                    }
                    MessageBox.getInstance().sendMessage("\u8f6c\u804c\u6210\u529f");
                    TransferInfoScreen.this.exit();
                    break;
                }
                case 1: {
                    // Status 1 and status 2 each show a rejection message and leave the screen
                    // open, so the player can retry or close it.
                    MessageBox.getInstance().sendMessage("\u4e0d\u80fd\u8f6c\u804c\u8be5\u804c\u4e1a");
                    break;
                }
                case 2: {
                    MessageBox.getInstance().sendMessage("\u6fc0\u6d3b\u804c\u4e1a\u6570\u91cf\u5df2\u8fbe\u4e0a\u9650");
                    break;
                }
                }
                gdis.close();
            }
            catch (final Exception e) {
                e.printStackTrace();
            }
            // This call sits outside the try, so the handler is removed even when reading the
            // response fails, and each registration serves one response.
            GameManage.net.removeReply(this.getKey());
        }
    }
}
