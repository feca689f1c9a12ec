// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the console server call.
package org.bukkit;

/** Chat colours; each one's text is the section sign followed by its code character. */
public enum ChatColor {
    AQUA('b'), BLUE('9'), DARK_AQUA('3'), DARK_RED('4'), RED('c'), WHITE('f');

    public static final char COLOR_CHAR = '\u00A7';
    private final String text;

    ChatColor(char code) {
        this.text = new String(new char[] {COLOR_CHAR, code});
    }

    @Override
    public String toString() {
        return text;
    }
}
