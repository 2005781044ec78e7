/*
 * Builds a random look for a role of the given job: sex is picked at random, hair and clothing
 * codes come from that sex's row, and a weapon code comes from the job's row of WEAPON. Job 0 gets
 * weapon 0, and any other job must index one of WEAPON's 16 rows.
 */
package HD;

import HD.tool.Tool;

import action.ActionRoleConnect;

public class TmpAction implements ActionRoleConnect{
		private final byte[][] WEAPON={
			{
			},{
				1
			},{
				2,3
			},{
				2
			},{
				4,5
			},{
				7,8,9
			},{
				7,8,9
			},{
				7,8,9
			},{
				1,2,4,5
			},{
				1,2
			},{
				1
			},{
				1
			},{
				2,3
			},{
				2,3
			},{
				2,3
			},{
				1
			}
		};
		private final byte[][] HAIR={
			//男
			{
				11,13,15,17
			},{
				//女
				9,19,21,23
			}
		};
		private final byte[][] CLOTH={
			//男
			{
				11,13,17,15
			},{
				//女
				9,19,21,23
			}
		};
		
		private int hair,cloth,weapon;
		
		/**
		 * Row 0 of WEAPON is empty, so job 0 skips the lookup.
		 */
		public TmpAction(int job){
			int sex=Tool.getRandom(0,1);
			hair=HAIR[sex][Tool.getRandom(0,HAIR[sex].length-1)];
			cloth=CLOTH[sex][Tool.getRandom(0,CLOTH[sex].length-1)];
			if(job!=0)
			weapon=WEAPON[job][Tool.getRandom(0,WEAPON[job].length-1)];
			else weapon=0;
		}
		/**
		 * Body is fixed at 2 for every instance.
		 */
		@Override
		public int getBody() {
			return 2;
		}

		@Override
		public int getClothing() {
			return cloth;
		}

		@Override
		public int getHair() {
			return hair;
		}

		@Override
		public int getWeapon() {
			return weapon;
		}
		
}
