/*
 * Redeems a gift code with the server. Construction opens a text-input dialog; a non-empty entry
 * has its hyphens removed and is passed to event, which locks the screen, registers CodeReply and
 * sends the code. CodeReply unlocks the screen and reads a one-byte result. It then shows a
 * message, or for result 2 loads the M module, which pops up an Android alert. Plate holds an
 * on-screen keypad (Input) with close, confirm and reset buttons; confirm sends what Input has
 * collected through the same event path.
 */
package HD.screen.newtype;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject_2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 礼品
 *
 */
public class PresentScreen extends engineModule.Module {

    private Plate plate;

    public PresentScreen() {
        new AndroidInput_2("请输入兑换码", 100,
                new InputAction() {
                    public void action(EditText editText) {
                        // The text is trimmed, and empty input is ignored; otherwise all hyphens
                        // are stripped before sending, so "abcd-1234" is sent as "abcd1234".
                        String string = editText.getText().toString().trim();
                        if (!string.equals("")) {
                            string = string.replaceAll("-", "");
                            PresentScreen.this.event(string);
                        }
                    }
                });
    }

    public void paint(Graphics g) {
        plate.paint(g);
    }

    public void pointerPressed(int x, int y) {
        // Presses count only inside the plate; releases and drags are forwarded without a hit
        // test.
        if (plate.collideWish(x, y)) {
            plate.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        plate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        plate.pointerDragged(x, y);
    }

    public void end() {
        if (plate != null) {
            plate.clear();
        }
    }

    private void exit() {
        GameManage.remove(this);
    }

    private void event(String code) {
        // Locks the screen before the request; CodeReply.readData unlocks it as its first step.
        Config.lockScreen();
        try {

            // The handler is registered before sending so it is in place when the answer comes.
            // Its key "223" equals the unsigned value of the command byte -33 used below (256 -
            // 33).
            GameManage.net.addReply(new CodeReply());

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream gdos = new GameDataOutputStream(baos);

            // The code goes out as a single UTF string and is the whole payload.
            gdos.writeUTF(code);

            byte[] array = baos.toByteArray();
            baos.close();
            gdos.close();

            GameManage.net.sendData((byte) -33, array);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-shot module used for result 2. On its first paint it removes itself and shows an Android
     * alert with a title, a message and one button whose listener adds nothing to the dialog's
     * default dismissal.
     */
    private class M extends engineModule.Module {

        private boolean once;

        public void paint(Graphics g) {
            // once prevents a second dialog if paint runs again before the removal takes effect.
            if (!once) {
                once = true;
                GameManage.remove(this);
                String title = "温馨提示";
                String message = "该版本不可使用兑换码\n请至《异世界OL》官网下载最新客户端";
                String positive = "确定";
                new AlertDialog.Builder(GameActivity.activity).setTitle(title).setMessage(message).setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        }
    }

    private class CodeReply implements NetReply {

        public String getKey() {
            return String.valueOf(223);
        }

        public void readData(ByteArrayInputStream bais) {
            // Unlocks first, so the screen is freed even if reading the result fails.
            Config.UnlockScreen();
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);

                byte state = gdis.readByte(); //0兑换成功 1兑换码无效 2该版本不可使用兑换码

                switch (state) {
                    case 0: {
                        OutMedia.playVoice((byte) 6, 1);
                        MessageBox.getInstance().sendMessage("兑换成功");
                        break;
                    }
                    case 1: {
                        OutMedia.playVoice((byte) 0, 1);
                        MessageBox.getInstance().sendMessage("兑换码无效");
                        break;
                    }
                    case 2: {
                        GameManage.loadModule(new M());
                        break;
                    }
                    // Any other result value shows a generic input-error message.
                    default: {
                        MessageBox.getInstance().sendMessage("输入错误");
                        break;
                    }
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the try, so the handler is unregistered once a reply has been
            // read, whether or not parsing succeeded.
            GameManage.net.removeReply(getKey());
        }
    }

    private class Plate extends InfoPlate {

        private Input input;

        public Plate(int x, int y, int anchor) {
            super(x, y, 400, anchor);
            input = new Input();

            // Buttons are added in the order close, confirm, reset. Input is both the central
            // content and the source of the code for confirm.
            super.addFunctionBtn(new CloseBtn());
            super.addFunctionBtn(new DefineBtn());
            super.addFunctionBtn(new ResetBtn());

            super.setTitle(new Title());
            super.setContext(input);

            super.setBottomContext(new RightBottom());
        }

//-------- 该场景界面的弹出型类按钮（关闭） --------
        private class CloseBtn extends GlassButton {

            public Image getWordImage() {
                return getImage("word_close.png", 7);
            }

            public void action() {
                OutMedia.playVoice((byte) 3, 1);
                PresentScreen.this.exit();
            }
        }

//-------- 该场景界面的弹出型类按钮（确定） --------
        private class DefineBtn extends GlassButton {

            public Image getWordImage() {
                return getImage("word_confirm.png", 7);
            }

            public void action() {
                OutMedia.playVoice((byte) 3, 1);
                // Sends the keypad's collected characters, without separators, through the same
                // event as the text dialog.
                PresentScreen.this.event(input.getContext());
            }
        }

//-------- 该场景界面的弹出型类按钮（重置） --------
        private class ResetBtn extends GlassButton {

            public Image getWordImage() {
                return getImage("word_reset.png", 7);
            }

            public void action() {
                OutMedia.playVoice((byte) 4, 1);
                // Clears the collected characters and the display.
                input.reset();
            }
        }

//-------- 该场景界面的弹出型中央标题组件--------
        private class Title extends JObject_2 {

            private ImageObject icon;
            private CString context;

            public Title() {
                icon = new ImageObject(getImage("thumbtack.png", 6));
                context = new CString(Config.FONT_BLOD_ITALIC_28, "请输入兑换码");
                context.setInsideColor(0xffffff);

                // The width is icon, a 16 px gap and the text. The icon is drawn bottom-left (36)
                // at the left edge and the text right-aligned (10) at the right edge, so the gap
                // falls between them.
                super.initialization(super.x, super.y, icon.getWidth() + 16 + context.getWidth(), context.getHeight(), super.anchor);
            }

            public void paint(Graphics g) {
                icon.position(super.getLeft(), super.getMiddleY() + 4, 36);
                icon.paint(g);

                context.position(super.getRight(), super.getMiddleY(), 10);
                context.paint(g);
            }
        }

//-------- 该场景界面的弹出型底部组件--------
        private class RightBottom extends JObject_2 {

            private CString context;

            public RightBottom() {
                context = new CString(Config.FONT_18, "");
                context.setInsideColor(0xffffff);

                super.initialization(super.x, super.y, context.getWidth(), context.getHeight(), super.anchor);
            }

            public void paint(Graphics g) {
                // Draws its single white text line centred in the footer.
                context.position(super.getMiddleX(), super.getMiddleY(), 3);
                context.paint(g);
            }
        }

        private class Input extends JObject_2 {

            /**
             * Characters entered so far, without separators; event caps them at 16.
             */
            private StringBuffer digits;
            /**
             * Button image names in keypad order: 1 to 5 in the first row, 6 to 9 and 0 in the
             * second, and a to e in the third.
             */
            private final String[] NAME = {
                "code_1", "code_2", "code_3", "code_4", "code_5", "code_6", "code_7", "code_8", "code_9", "code_0",
                "code_a", "code_b", "code_c", "code_d", "code_e"
            };
            /**
             * Grid cell width and height in pixels, used by paint to lay out the keypad.
             */
            private final byte DES_X = 96;
            private final byte DES_Y = 68;
            private Btn[] btn;
            private ImageObject line;
            private NumberF number;

            public Input() {
                btn = new Btn[NAME.length];
                for (int i = 0; i < btn.length; i++) {
                    btn[i] = new Btn(NAME[i]);
                }
                line = new ImageObject(getImage("line11.png", 5));

                number = new NumberF();

                // reset creates the empty buffer and a fresh NumberF, so digits is never null
                // after construction.
                reset();

                // A 480 x 236 area; five 96 px keypad columns fill the 480 px width exactly.
                super.initialization(super.x, super.y, 480, 236, super.anchor);
            }

            public void paint(Graphics g) {

                number.position(super.getLeft() + 32, super.getTop() + 4, 20);
                number.paint(g);

                line.position(super.getMiddleX(), number.getBottom() + 4, 3);
                line.paint(g);

                for (int i = 0; i < btn.length; i++) {
                    // Five columns and three rows, each button centred in its cell. x starts 240
                    // left of the middle (half of 480), plus half a cell. Example for i = 7,
                    // column 2 and row 1: x = middle - 240 + 48 + 192 = middle, and y = line
                    // bottom + 4 + 34 + 68.
                    btn[i].position(super.getMiddleX() - 240 + (DES_X / 2) + ((i % 5) * DES_X),
                            line.getBottom() + 4 + (DES_Y / 2) + ((i / 5) * DES_Y),
                            3);
                    btn[i].paint(g);
                }
            }

            public void reset() {
                digits = new StringBuffer();
                number = new NumberF();
            }

            public String getContext() {
                return digits.toString();
            }

            public void pointerPressed(int x, int y) {
                // Only the first button under the pointer is marked pushed.
                for (int i = 0; i < btn.length; i++) {
                    if (btn[i].collideWish(x, y)) {
                        btn[i].push(true);
                        break;
                    }
                }
            }

            public void pointerReleased(int x, int y) {
                // A pushed button fires only if the release is still over it. Every button is then
                // unpushed, so sliding off a button cancels the press.
                for (int i = 0; i < btn.length; i++) {
                    if (btn[i].ispush()) {
                        if (btn[i].collideWish(x, y)) {
                            btn[i].action();
                        }
                    }
                    btn[i].push(false);
                }
            }

            protected void released() {
                for (int i = 0; i < btn.length; i++) {
                    btn[i].clear();
                }
                if (number != null) {
                    number.clear();
                }
            }

            private class Btn extends JButton {

                private String name;
                private Image btn;

                public Btn(String name) {
                    this.name = name;

                    btn = getImage(this.name + ".png", 44);
                    super.initialization(super.x, super.y, btn.getWidth(), btn.getHeight(), super.anchor);
                }

                public String getName() {
                    return name;
                }

                public void paint(Graphics g) {
                    // The pressed state is drawn 1 px right and down as feedback; anchor 3 centres
                    // the image on the button.
                    if (this.ispush()) {
                        g.drawImage(btn, super.getMiddleX() + 1, super.getMiddleY() + 1, 3);
                    } else {
                        g.drawImage(btn, super.getMiddleX(), super.getMiddleY(), 3);
                    }
                }

                public void action() {
                    OutMedia.playVoice((byte) 4, 1);
                    Input.this.event(this);
                }
            }

            private void event(Btn btn) {
                // Once 16 characters are collected, further keys are ignored and the display is
                // left unchanged.
                if (digits.length() < 16) {
                    if (btn.getName().equals("code_1")) {
                        // StringBuffer.append(int) adds the digit's text, so each key adds exactly
                        // one character.
                        digits.append(1);
                    } else if (btn.getName().equals("code_2")) {
                        digits.append(2);
                    } else if (btn.getName().equals("code_3")) {
                        digits.append(3);
                    } else if (btn.getName().equals("code_4")) {
                        digits.append(4);
                    } else if (btn.getName().equals("code_5")) {
                        digits.append(5);
                    } else if (btn.getName().equals("code_6")) {
                        digits.append(6);
                    } else if (btn.getName().equals("code_7")) {
                        digits.append(7);
                    } else if (btn.getName().equals("code_8")) {
                        digits.append(8);
                    } else if (btn.getName().equals("code_9")) {
                        digits.append(9);
                    } else if (btn.getName().equals("code_0")) {
                        digits.append(0);
                    } else if (btn.getName().equals("code_a")) {
                        digits.append('a');
                    } else if (btn.getName().equals("code_b")) {
                        digits.append('b');
                    } else if (btn.getName().equals("code_c")) {
                        digits.append('c');
                    } else if (btn.getName().equals("code_d")) {
                        digits.append('d');
                    } else if (btn.getName().equals("code_e")) {
                        digits.append('e');
                    }

                    String t = digits.toString();

                    // 每四位插入分隔符显示
                    StringBuffer spaced = new StringBuffer();
                    // A separator follows every fourth character except the sixteenth. Example:
                    // "abcd1234" is shown as "abcd - 1234 - ", while 16 characters give four
                    // groups with three separators and none trailing.
                    for (int i = 0; i < t.length(); i++) {
                        spaced.append(t.charAt(i));
                        if ((i + 1) % 4 == 0) {
                            if (i != 0 && i != 15) {
                                spaced.append(" - ");
                            }
                        }
                    }

                    number.setNumber(spaced.toString());
                }
            }
        }
    }
}
