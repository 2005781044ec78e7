/*
 * Lays out and paints one block of chat text. create turns each valid ¤ colour code and each δ or
 * ζ placeholder into a two-char marker (α, ε or η followed by an index char). It then wraps the
 * result into textString by font width and '$' breaks, and builds one ChatEnum per JCharData
 * entry. drawText walks textString character by character: it switches colour on α and hands the
 * characters after ε or η to the matching ChatEnum until that entry runs out. Markers take no
 * width in either pass, so wrapping and drawing stay aligned.
 */
package HD.ui.chat;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Context extends JObject_2 {
    private Font font;
    /**
     * Seven colours that getRoleNameColor steps through forward and then back; the index, frame
     * counter and direction below persist across paints.
     */
    int[] masterColor = new int[]{0xff0000, 0xff8000, 0xffff00, 0x00ff00, 0x00ffff, 0x0000ff, 0x8000ff};
    int masterColorIndex;
    byte framecount;
    boolean colorReversing;
    /**
     * Wrapped rows built by create; each marker char α, ε or η is followed by exactly one index
     * char on the same row.
     */
    private char[][] textString;
    private int lineDis;
    private Image imgfont;
    private int originalColor;
    /**
     * RGB values parsed from the ¤ codes, indexed by the char that follows each α.
     */
    private int[] charColor;
    private ChatConnect chatconnect;
    private JCharData jchardatanpc;
    private JCharData jchardata;
    private ChatEnum[] chatenum;
    private ChatEnum[] chatnpc;

    private boolean push;
    public static char WORD_MARKA = 'ζ';
    public static char WORD_MARKB = 'η';

    public static char WORD_NPCNAMEA = 'δ';
    public static char WORD_NPCNAMEB = 'ε';

    /**
     * lineDis is the row pitch: font height plus 6 px of spacing. Bounds height is later the row
     * count times lineDis.
     */
    Context(Font font) {
        this.font = font;
        this.lineDis = font.getHeight() + 6;
    }

    public Context(String text, int textWidth) {
        this(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 12));
        setString(text, x, y, textWidth);
        initialization(x, y, textWidth, textString.length * lineDis,
                Graphics.LEFT | Graphics.TOP);
    }

    public Context(Font font, String text, int textWidth) {
        this(font);
        setString(text, x, y, textWidth);
        initialization(x, y, textWidth, textString.length * lineDis,
                Graphics.LEFT | Graphics.TOP);
    }

    /**
     * The JCharData sets must be stored before setString, because create reads them to replace the
     * δ and ζ placeholders and to build chatnpc and chatenum.
     */
    public Context(Font font, String text, int textWidth, JCharData _jdatanpc, JCharData _jdata, ChatConnect con) {
        this(font);
        this.chatconnect = con;
        this.jchardatanpc = _jdatanpc;
        this.jchardata = _jdata;
        setString(text, x, y, textWidth);
        initialization(x, y, textWidth, textString.length * lineDis,
                Graphics.LEFT | Graphics.TOP);
    }

    public Context(Image imgfont, Font font, String text, int textWidth, JCharData _jdatanpc, JCharData _jdata, ChatConnect con) {
        // imgfont is set before setString so that create reserves the image width plus 10 px at
        // the start of the first row.
        this(font);
        this.chatconnect = con;
        this.imgfont = imgfont;
        this.jchardatanpc = _jdatanpc;
        this.jchardata = _jdata;
        setString(text, x, y, textWidth);
        initialization(x, y, textWidth, textString.length * lineDis,
                Graphics.LEFT | Graphics.TOP);
    }

    public void setImage(Image img) {
        this.imgfont = img;
    }

    public void push(boolean push) {
        this.push = push;
    }

    public boolean ispush() {
        return push;
    }

    public void setColor(int c) {
        originalColor = c;
    }

    @Override
    public void paint(Graphics g) {
        drawText(g);
    }

    /**
     * Counts calls: after 20 counted calls the 21st moves masterColorIndex one step, so each
     * colour lasts 21 calls. At either end that step only flips the direction, so index 6 and
     * index 0 hold for 42 calls before moving back. It is called once per drawn name character, so
     * the speed depends on how many such characters are painted per frame.
     */
    public int getRoleNameColor() {
        if (framecount < 20) {
            framecount++;
        } else {
            framecount = 0;
            if (!colorReversing) {
                if (masterColorIndex < masterColor.length - 1) {
                    masterColorIndex++;
                } else {
                    colorReversing = true;
                }
            } else {
                if (masterColorIndex > 0) {
                    masterColorIndex--;
                } else {
                    colorReversing = false;
                }
            }
        }
        return masterColor[masterColorIndex];
    }

    public void drawText(Graphics g) {
        boolean isMaster = false;
        // Colour starts at originalColor on each paint and then keeps whatever the last α set,
        // also across row ends.
        int color = originalColor;
        byte num = -1;
        char _mark = '0';
        // Only when the first NPC entry's text is exactly "Master" does the text after the first
        // full-width colon get the cycling colours.
        if (jchardatanpc != null && jchardatanpc.gettext(0).equals("Master"))
            isMaster = true;
        // colorStart is shared by all rows and turns on only after the colon itself is drawn, so
        // the colon keeps the normal colour.
        boolean colorStart = false;
        for (int i = 0; i < textString.length; i++) {
            int lineWidth = 0;
            // Row 0 starts after the image width plus 10 px, the same offset create reserved when
            // wrapping.
            if (i == 0 && imgfont != null) {
                lineWidth = imgfont.getWidth() + 10;
            }
            for (int j = 0; j < textString[i].length; j++) {
                if (textString[i][j] == 'α') {
                    // The char after α is the colour index; j skips past it and no width is added,
                    // matching create.
                    color = charColor[textString[i][++j]];
                } else if (textString[i][j] == WORD_MARKB) {
                    _mark = WORD_MARKB;
                    try {
                        // The char after η is the player entry index, written by getStringName and
                        // read back as a byte.
                        num = (byte) textString[i][++j];
                    } catch (Exception e) {
                        // If no index follows the marker, the marker is overwritten with a space.
                        // From the next paint on, it and the following character draw as plain
                        // text.
                        textString[i][j - 1] = ' ';
                        num = -1;
                    }
                } else if (textString[i][j] == WORD_NPCNAMEB) {
                    _mark = WORD_NPCNAMEB;
                    try {
                        num = (byte) textString[i][++j];
                    } catch (Exception e) {
                        textString[i][j - 1] = ' ';
                        num = -1;
                    }
                } else {
                    // While num is 0 or more, each following character is handed to that entry
                    // instead of being drawn here. drawChat returns -1 once the entry is done, and
                    // plain drawing resumes.
                    if (num >= 0) {
                        if (_mark == WORD_MARKB) {
                            num = drawChat(g, chatenum, lineWidth, i, num);
                        } else if (_mark == WORD_NPCNAMEB) {
                            num = drawChat(g, chatnpc, lineWidth, i, num);
                        }
                    } else {
                        if (isMaster && colorStart) {
                            g.setColor(getRoleNameColor());
                        } else {
                            g.setColor(color);
                        }
                        if (!colorStart) {
                            if (textString[i][j] == '：')
                                colorStart = true;
                        }
                        g.drawChar(textString[i][j], getLeft() + lineWidth, getTop() + lineDis * i,
                                Graphics.LEFT | Graphics.TOP);
                    }
                    // Width advances for every non-marker char, whether it is drawn here or by an
                    // entry, so later characters land where create measured them.
                    lineWidth += font.charWidth(textString[i][j]);
                }
            }
        }
        // The image is painted last, on top of the text, vertically centred on the first row.
        if (imgfont != null) {
            g.drawImage(imgfont, getLeft(), getTop() + (font.getHeight() >> 1), Graphics.LEFT | Graphics.VCENTER);
        }
    }

    /**
     * Sets the entry's current index to the pen position, paints it and advances the index. When
     * getindexbool turns false, the index is reset for the next paint and -1 is returned to end
     * the entry; otherwise num comes back unchanged.
     */
    private byte drawChat(Graphics g, ChatEnum[] _chatenum, int lineWidth, int i, byte num) {
        _chatenum[num].setx(getLeft() + lineWidth, _chatenum[num].getindex());
        _chatenum[num].sety(getTop() + lineDis * i, _chatenum[num].getindex());
        _chatenum[num].paint(g);
        _chatenum[num].addindex();
        if (!_chatenum[num].getindexbool()) {
            _chatenum[num].resetindex();
            num = -1;
        }
        return num;
    }

    /**
     * Affects only later layouts: the bounds height and the ChatEnum spacing are taken in
     * setString and create, so call this before setString.
     */
    public void setLineDis(int _lineDis) {
        this.lineDis = _lineDis;
    }

    public void setString(String text) {
        // Reflows the new text at the current position and width.
        setString(text, x, y, getWidth());
    }

    public void setString(String text, int x, int y, int textWidth) {
        create(text, textWidth);
        initialization(x, y, textWidth, textString.length * lineDis,
                Graphics.LEFT | Graphics.TOP);
    }

    private void create(String text, int textWidth) {
        Vector vecWordColor = new Vector();
        char colorCount = 0;
        // each ¤RRGGBB colour code becomes α followed by the index of its colour
        while (text.indexOf('¤') != -1) {
            text = getWordColor(text, vecWordColor, colorCount);
            // colorCount tracks the list size, so each new α index points at the colour just
            // added; a dropped invalid ¤ adds nothing.
            colorCount = (char) vecWordColor.size();
        }

        // Colour codes are converted first, so a ¤ inside an entry text inserted below stays
        // literal. NPC placeholders are replaced before player ones, so a ζ inside an NPC entry's
        // text is also replaced by a player entry.
        if (jchardatanpc != null) {
            text = getWordInfo(text, jchardatanpc, WORD_NPCNAMEA, WORD_NPCNAMEB);
        }

        if (jchardata != null) {
            text = getWordInfo(text, jchardata, WORD_MARKA, WORD_MARKB);
        }

        charColor = new int[vecWordColor.size()];
        int i;
        for (i = 0; i < vecWordColor.size(); i++) {
            // Six hex digits always fit in an int; for example "ff8000" gives 0xff8000.
            charColor[i] = Integer.parseInt((String) vecWordColor.elementAt(i), 16);
        }

        int length = text.length();
        Vector vecString = new Vector();
        Vector vecLineSize = new Vector();
        int nowWidth = 0;
        if (imgfont != null) {
            nowWidth = imgfont.getWidth() + 10;
        }
        String s = "";
        int wordsize;
        // Greedy wrap: a char that would push the row past textWidth starts a new row. For
        // example, with textWidth 100 and 12 px chars, eight chars fit (96 px) and the ninth opens
        // row two. '$' forces a break and resets the width to 0, so the image offset applies to
        // row 0 only.
        for (i = 0; i < length; i++) {
            if (text.charAt(i) == '$') {
                vecString.addElement(s);
                vecLineSize.addElement(String.valueOf(nowWidth));
                nowWidth = 0;
                s = "";
            } else if (text.charAt(i) == 'α') {
                s += text.charAt(i);
                s += text.charAt(++i);
                if (i == length - 1) {
                    vecString.addElement(s);
                    vecLineSize.addElement(String.valueOf(nowWidth));
                    break;
                }
            } else if (text.charAt(i) == WORD_MARKB) {
                s += text.charAt(i);
                s += text.charAt(++i);
                if (i == length - 1) {
                    vecString.addElement(s);
                    vecLineSize.addElement(String.valueOf(nowWidth));
                    break;
                }
            } else if (text.charAt(i) == WORD_NPCNAMEB) {
                s += text.charAt(i);
                s += text.charAt(++i);
                if (i == length - 1) {
                    vecString.addElement(s);
                    vecLineSize.addElement(String.valueOf(nowWidth));
                    break;
                }
            } else {
                wordsize = font.charWidth(text.charAt(i));
                if (nowWidth + wordsize > textWidth) {
                    vecString.addElement(s);
                    vecLineSize.addElement(String.valueOf(nowWidth));
                    nowWidth = 0;
                    s = "";

                    nowWidth += wordsize;
                    s += text.charAt(i);
                    // The last char of the text flushes the current row. A text ending in '$' adds
                    // no empty final row.
                    if (i == length - 1) {
                        vecString.addElement(s);
                        vecLineSize.addElement(String.valueOf(nowWidth));
                    }
                } else {
                    nowWidth += wordsize;
                    s += text.charAt(i);
                    if (i == length - 1) {
                        vecString.addElement(s);
                        vecLineSize.addElement(String.valueOf(nowWidth));
                    }
                }
            }
        }

        // Empty text gives no rows, so the bounds height becomes 0.
        textString = new char[vecString.size()][];
        for (i = 0; i < textString.length; i++) {
            textString[i] = ((String) vecString.elementAt(i)).toCharArray();
        }

        // One ChatEnum is built per entry, matching the indexes getWordInfo wrote. Player entries
        // also receive the first NPC text as npcname.
        if (jchardatanpc != null && jchardatanpc.getsize() > 0) {
            chatnpc = new ChatEnum[jchardatanpc.getsize()];
            for (i = 0; i < chatnpc.length; i++) {
                chatnpc[i] = new ChatEnum();
                chatnpc[i].npctoChar(jchardatanpc.gettext(i).toCharArray(), ChatEnum.TYPE_NPC, jchardatanpc.getkey(i),
                        jchardatanpc.getcolor(i), font, lineDis, Graphics.LEFT | Graphics.TOP, chatconnect, jchardatanpc.gettext(i));
            }
        }

        if (jchardata != null && jchardata.getsize() > 0) {
            chatenum = new ChatEnum[jchardata.getsize()];
            String npcname = "";
            if (jchardatanpc != null && jchardatanpc.getsize() > 0) {
                npcname = jchardatanpc.gettext(0);
            }
            for (i = 0; i < chatenum.length; i++) {
                chatenum[i] = new ChatEnum();
                chatenum[i].texttoChar(jchardata.gettext(i).toCharArray(), ChatEnum.TYPE_TEXT, jchardata.getkey(i),
                        jchardata.getcolor(i), jchardata.getdownline(i), font, lineDis, Graphics.LEFT | Graphics.TOP, chatconnect, npcname);
            }
        }
    }

    /**
     * Handles only the first ¤. If fewer than six chars follow, or they are not all hex, only the
     * ¤ is removed and the digits stay as text. Otherwise the digits go into vec and the seven
     * chars become α plus colorCount. For example, "a¤ff0000b" with colorCount 0 becomes α
     * followed by char 0, between "a" and "b".
     */
    private String getWordColor(String text, Vector vec, char colorCount) {
        int index = text.indexOf('¤');
        if (index + 7 > text.length() || !isHexColor(text.substring(index + 1, index + 7))) {
            return text.substring(0, index) + text.substring(index + 1, text.length());
        }
        vec.addElement(text.substring(index + 1, index + 7));
        return text.substring(0, index) + 'α' + colorCount + text.substring(index + 7, text.length());
    }

    private boolean isHexColor(String s) {
        for (int k = 0; k < s.length(); k++) {
            // Character.digit accepts both letter cases, so "FFD700" and "ffd700" both pass.
            if (Character.digit(s.charAt(k), 16) == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hit test over the player entries only; returns false when chatenum was never built.
     */
    public boolean fontcollide(int x, int y) {
        if (chatenum != null) {
            for (int i = 0; i < chatenum.length; i++) {
                if (chatenum[i].fontcollide(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test over the NPC entries; returns false when chatnpc was never built.
     */
    public boolean npccollide(int x, int y) {
        if (chatnpc != null) {
            for (int i = 0; i < chatnpc.length; i++) {
                if (chatnpc[i].fontcollide(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the first remaining _marka with entry 0, the next with entry 1, and so on, stopping
     * after getsize() entries. Extra placeholders stay as raw chars: with 2 entries and three ζ,
     * the third ζ is left and drawn as plain text.
     */
    private String getWordInfo(String text, JCharData _jchardata, char _marka, char _markb) {
        byte infonum = 0;
        byte infonum1;
        while (_jchardata.getsize() > 0 && text.indexOf(_marka) != -1) {
            infonum1 = (byte) (infonum + 1);
            text = getStringName(text, _jchardata, _marka, _markb, infonum);
            if (infonum1 >= _jchardata.getsize()) {
                break;
            }
            infonum = infonum1;
        }
        return text;
    }

    /**
     * Each call replaces only the first remaining _marka and splices the entry text in after the
     * index char.
     */
    private String getStringName(String text, JCharData _jchardata, char _marka, char _markb, byte entryIndex) {
        int start = text.indexOf(_marka);
        // The entry index is written as a raw char right after _markb, and drawText reads just the
        // one character that follows. Entry 3 with text "abc" gives _markb + char 3 + "abc".
        return text.substring(0, start) + _markb + (char) entryIndex +
                _jchardata.gettext(entryIndex) + text.substring(start + 1, text.length());
    }

}
