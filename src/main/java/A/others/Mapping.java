/*
 * Static lookup tables for character setup. The part mappings read the low byte of a serial and
 * replace it with an image id while keeping the upper bits. There are also a constellation name
 * lookup and a random hair choice based on clothing.
 */
package A.others;

import HD.tool.Tool;

public class Mapping {
    //获取星座
    //序号    0 ------ 11
    public static String getConstellation(int serial){
        // Serials 0 to 11 map to names; anything else returns an empty string.
        String constellation;
        switch(serial){
            case 0:{constellation = "牧羊";break;}
            case 1:{constellation = "金牛";break;}
            case 2:{constellation = "双子";break;}
            case 3:{constellation = "巨蟹";break;}
            case 4:{constellation = "狮子";break;}
            case 5:{constellation = "室女";break;}
            case 6:{constellation = "天秤";break;}
            case 7:{constellation = "天蝎";break;}
            case 8:{constellation = "射手";break;}
            case 9:{constellation = "摩羯";break;}
            case 10:{constellation = "宝瓶";break;}
            case 11:{constellation = "双鱼";break;}
            default:{constellation = "";}
        }
        return constellation;
    }
    //按衣服分头发
    //       衣服序号
    public static int clothHair(int clothSerial){
        // Clothing 1 to 4 draws hair from Tool.getRandom(1, 4), clothing 5 to 8 from
        // Tool.getRandom(5, 8), and every other value keeps 1.
        int hair = 1;
        switch(clothSerial){
            case 1:
            case 2:
            case 3:
            case 4:{hair = Tool.getRandom(1, 4);break;}
            case 5:
            case 6:
            case 7:
            case 8:{hair = Tool.getRandom(5, 8);break;}
           
        }
        return hair;
    }


    //角色各个部位配置
    //角色体生
    public static int bodyMapping(int serial){
        int body;
        // A low byte of 1 becomes 2 with the upper bits kept, so 0x101 gives 0x102; any other low
        // byte gives plain 1 and drops the upper bits.
        switch(serial & 0xff){
            case 1:{body = serial & ~0xff | 2;break;}
            default:{body = 1;}
        }
        return body;
    }
    //衣服 
    public static int clothMapping(int serial){
        int clothing;
        final int cloth1 = 11;
        final int cloth2 = 13;
        final int cloth3 = 17;
        final int cloth4 = 15;
        final int cloth5 = 9;
        final int cloth6 = 19;
        final int cloth7 = 21;
        final int cloth8 = 23;
        // & binds before |, so the upper bits are kept and the low byte replaced: 0x203 gives
        // 0x200 | 17 = 0x211.
        switch(serial & 0xff){
            case 1:{clothing = serial & ~0xff | cloth1;break;}
            case 2:{clothing = serial & ~0xff | cloth2;break;}
            case 3:{clothing = serial & ~0xff | cloth3;break;}
            case 4:{clothing = serial & ~0xff | cloth4;break;}
            case 5:{clothing = serial & ~0xff | cloth5;break;}
            case 6:{clothing = serial & ~0xff | cloth6;break;}
            case 7:{clothing = serial & ~0xff | cloth7;break;}
            case 8:{clothing = serial & ~0xff | cloth8;break;}
            // Unknown low bytes give 9 with no upper bits, the same id as clothing 5.
            default:{clothing = cloth5;}
        }
        return clothing;
    }
    //头发对应的图
    public static int hairMapping(int serial){
        int hair;
        final int hair1 = 11;
        final int hair2 = 13;
        final int hair3 = 15;
        final int hair4 = 17;
        final int hair5 = 9;
        final int hair6 = 19;
        final int hair7 = 21;
        final int hair8 = 23;
        final int hair9 = 25;
        final int hair10 = 27;
        final int hair11 = 29;
        // Low bytes 25, 27 and 29 map to themselves, so those serials pass through unchanged.
        switch(serial & 0xff){
            case 1:{hair = serial & ~0xff | hair1;break;}
            case 2:{hair = serial & ~0xff | hair2;break;}
            case 3:{hair = serial & ~0xff | hair3;break;}
            case 4:{hair = serial & ~0xff | hair4;break;}
            case 5:{hair = serial & ~0xff | hair5;break;} 
            case 6:{hair = serial & ~0xff | hair6;break;} 
            case 7:{hair = serial & ~0xff | hair7;break;} 
            case 8:{hair = serial & ~0xff | hair8;break;} 
            case 25:{hair = serial & ~0xff | hair9;break;} 
            case 27:{hair = serial & ~0xff | hair10;break;} 
            case 29:{hair = serial & ~0xff | hair11;break;} 
            // Unmatched low bytes give 0 with the upper bits dropped.
            default:{hair = 0;}
        }
        return hair;
    }
}
