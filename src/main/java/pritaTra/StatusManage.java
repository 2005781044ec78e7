/*
 * Maps status type codes (the S_ constants) to new Status_Base indicators. For most codes it
 * passes an image set number with that set's rows of posx and posy, which give a draw offset for
 * each frame. A few codes use the two-argument constructor, where Status_Base may swap in a
 * rotating or head icon. The code is stored in the indicator as its type, and S_NULL or any
 * unlisted code yields null.
 */
package pritaTra;

public class StatusManage 
{
	public static final byte S_NULL = 0;
	public static final byte S_BOX = 15;
	public static final byte S_OPENBOX = 16;
	public static final byte S_MOLD = 17;
	public static final byte S_AUTOWALK = 18;
	public static final byte S_HEISHI = 19;
	public static final byte S_PKPROP = 20;
	public static final byte S_PKREQUEST = 21;
	public static final byte S_ADDFRIEND = 22;
	public static final byte S_SHOPPING = 2;
	public static final byte S_CHANGE = 3;
	public static final byte S_BATTLE = 4;
	public static final byte S_SKILL = 5;
	public static final byte S_WATCHBAT = 6;
	public static final byte S_COLLECT = 7;
	public static final byte S_MISSIONDIG = 8;
	public static final byte S_BANK = 9;
	public static final byte S_RECOVER = 10;
	public static final byte S_CURE = 11;
	public static final byte S_TRAVEL = 12;
	public static final byte S_GOBATTLE = 13;
	public static final byte S_SEAL = 14;
	public static final byte S_OK = 100;
	/**
	 * Row i holds the x offset for each frame of image set i, so its length must equal that set's
	 * frame count in Status_Base.imagenum; row 5 has seven entries for the seven-frame set.
	 * renderStatus indexes the row by the current frame.
	 */
	private static byte[][] posx = 
	{
							{6,6,6},
							{17,3,2},
							{10,10,10},
							{6,7,7},
							{8,8,8},
							{8,8,8,8,8,8,8},
							{15,6,4},
							{7},
							{10},
							{8},
							{4},
							{17},
							{9},
							{9},
							{20},
	};
	/**
	 * Row i holds the matching y offsets, with the same lengths as posx.
	 */
	private static byte[][] posy = 
		{
								{5,3,1},
								{1,6,6},
								{2,3,2},
								{1,1,1},
								{3,3,3},
								{5,5,5,5,5,5,5},
								{2,6,5},
								{7},
								{4},
								{4},
								{4},
								{8},
								{4},
								{4},
								{7},
		};
	
	/**
	 * Several codes share one image set: shopping, bank, recover and cure all use set 9, and
	 * change, skill, heishi and pkprop use set 11. Travel passes set 14, but its type 12 makes
	 * Status_Base use a RotateWait instead of loading images.
	 */
	public static Status_Base getStatus(int index){
		Status_Base base = null;
		switch(index){
			case S_CHANGE:
				base = new Status_Base(( byte ) 11, posx[11], posy[11], index);
			break;
			case S_OK:
				base = new Status_Base(( byte ) 7, posx[7], posy[7], index);
			break;
			case S_BATTLE:
				base = new Status_Base(( byte ) 5, posx[5], posy[5], index);
			break;
			case S_WATCHBAT:
				base = new Status_Base(( byte ) 10, posx[10], posy[10], index);
			break;
			case S_COLLECT:
				// The two-argument constructor takes no offsets, and type 7 makes Status_Base show
				// head icon 0 instead of image set 1.
				base = new Status_Base(( byte ) 1, index);
				break;
			case S_CURE:
				base = new Status_Base(( byte ) 9, posx[9], posy[9], index);
			break;
			case S_TRAVEL:
				base = new Status_Base(( byte ) 14, posx[14], posy[14], index);
			break;
			case S_BANK:
				base = new Status_Base(( byte ) 9, posx[9], posy[9], index);
			break;
			case S_GOBATTLE:
			case S_SEAL:
				base = new Status_Base(( byte ) 8, posx[8], posy[8], index);
			break;
			case S_RECOVER:
				base = new Status_Base(( byte ) 9, posx[9], posy[9], index);
			break;
			case S_SHOPPING:
				base = new Status_Base(( byte ) 9, posx[9], posy[9], index);
			break;
			case S_MISSIONDIG:
				base = new Status_Base(10, index);
			break;
			case S_MOLD:
				base = new Status_Base(( byte ) 6, posx[6], posy[6], index);
				break;
			case S_ADDFRIEND:
				base = new Status_Base(( byte ) 10, index);
			break;
			case S_SKILL:
				base = new Status_Base(( byte ) 11, posx[11], posy[11], index);
			break;
			case S_AUTOWALK:
				// Type 18 is drawn as a RotateGear, so 15 only becomes the stored index.
				base = new Status_Base(15, index);
			break;
			case S_HEISHI:
				base = new Status_Base(( byte ) 11, posx[11], posy[11], index);
			break;
			case S_PKPROP:
				base = new Status_Base(( byte ) 11, posx[11], posy[11], index);
			break;
			case S_PKREQUEST:
				base = new Status_Base(( byte ) 0, posx[0], posy[0], index);
			break;
			case S_BOX:
				// Type 15 shows head icon 1 and loads no frame images.
				base = new Status_Base(1, index);
			break;
			case S_OPENBOX:
				base = new Status_Base(( byte ) 13, posx[13], posy[13], index);
			break;
		}
		
		return base;
	}
}
