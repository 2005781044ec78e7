/*
 * Maps each VOICE_ id to a sound file name. The constructor registers every one of them with
 * Voice, using the file name as both arguments. playVoice later plays an id by passing the same
 * name and a repeat count to Voice.play.
 */
package ui;

import belroVel.Voice;

public class OutMedia {
    public static final byte  VOICE_MISTAKE   = 0  , //错误提示
    VOICE_MOVE          = 1, //行走
    VOICE_KEYINTO       = 2, //确定
    VOICE_BACK         = 3,
    VOICE_DEFIND        = 4,
    VOICE_MISSIONOK        = 5,
    VOICE_BUYSUCCESS  		= 6,

    VOICE_UP            = 7,

    VOICE_WIN           = 8, //战斗胜利

    VOICE_NEWINFO       =9,

    VOICE_RONG  		= 10,
    VOICE_RUNRUNHAPPY  		= 11,
    VOICE_LEVELUP          = 12, //升级
    VOICE_MDOWN          	= 13,
    VOICE_SHANGUANG           = 14,

    VOICE_INTOBATTLE         = 15,  //遇敌

    VOICE_EVENTGOLD      = 16;

    public OutMedia()
    {
        // The bound 17 covers ids 0–16, which is every VOICE_ constant. A new constant needs this
        // bound raised and a matching case in getMediaName. A failed registration is printed and
        // skipped, so the other sounds still get registered.
        for (byte i = 0; i < 17; i++) {
            try {
                Voice.addVoice(getMediaName(i), getMediaName(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An id outside 0–16 matches no case and returns null.
     */
    private static String getMediaName(byte voice) {
        String name = null;
        switch (voice) {
            case VOICE_MISTAKE :
                name = "mistake.wav";
                break;
            case VOICE_MOVE :
                name = "move.wav";
                break;
            case VOICE_KEYINTO :
                name = "keyinto.wav";
                break;
            case VOICE_BACK :
                name = "cancel.wav";
                break;
            case VOICE_DEFIND :
                name = "defind.wav";
                break;
            case VOICE_MISSIONOK :
                name = "missionok.wav";
                break;
            case VOICE_BUYSUCCESS :
                name = "buysuccess.wav";
                break;
            case VOICE_UP :
                name = "up.wav";
                break;
            case VOICE_WIN :
                name = "battlewin.wav";
                break;
            case VOICE_NEWINFO :
                name = "newinfo.wav";
                break;
            case VOICE_RONG :
                name = "rong.wav";
                break;
            case VOICE_RUNRUNHAPPY :
                name = "runrunhappy.mp3";
                break;
            case VOICE_LEVELUP :
                name = "levelup.mp3";
                break;
            case VOICE_MDOWN :
                name = "mdown.wav";
                break;
            case VOICE_SHANGUANG :
                name = "shanguang.wav";
                break;
            case VOICE_INTOBATTLE :
                name = "yudi.mp3";
                break;
            case VOICE_EVENTGOLD :
                name = "event_gold.wav";
                break;
        }
        return name;
    }

    /**
     * The name passed here must match the key that the constructor registered with Voice.addVoice.
     */
    public static void playVoice(byte voice,int times) {
        Voice.play(getMediaName(voice), times);
    }
}
