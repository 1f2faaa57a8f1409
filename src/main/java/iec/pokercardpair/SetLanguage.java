/*
 * Reads the help and about texts from Android string resources when constructed. The about text is
 * the app name, " v", the version name, a newline and about_str, so DragText shows the name line
 * as its own paragraph.
 */
package iec.pokercardpair;

import iec.pokercardpair.noncn.R;

/**
 * Help and about text from the string resources, so Android picks the language.
 */
public class SetLanguage {
	public String helpStr;
	public String aboutStr;

	public SetLanguage() {
		helpStr = GameMID.gm.getString(R.string.help_str);
		aboutStr = GameMID.gm.getString(R.string.app_name) + " v"
				+ GameMID.gm.getVersionName() + "\n"
				+ GameMID.gm.getString(R.string.about_str);
	}
}
