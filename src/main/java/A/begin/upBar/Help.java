/*
 * Loads word_help.png as its label and sets no event itself.
 */
package A.begin.upBar;

import A.others.Button;

/**
 * 帮助按钮
 */
public class Help extends Button{
	public Help(){
		createImage("word_help.png");
	}
}
