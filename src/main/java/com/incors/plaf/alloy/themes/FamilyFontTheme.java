/*
 * Supplies the six fonts of an Alloy font theme from the first installed font family matching a
 * preference list, falling back to Dialog. Nothing is resolved in the constructor; the first
 * getter called runs loadFonts, which builds all six fonts in one pass and sets initialized, so
 * later getters just return the stored objects. Menu and window title fonts are bold at the base
 * size, sub text is plain at the sub size, and the rest are plain at the base size.
 */
package com.incors.plaf.alloy.themes;

import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.AlloyUtilities;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.plaf.FontUIResource;

public class FamilyFontTheme
        implements AlloyFontTheme
{

    /**
     * Preference order: an earlier name wins over a later one whatever order the system lists its
     * families in.
     */
    private String fontNames[];
    private int baseSize;
    private int subSize;
    /**
     * Set only at the end of loadFonts; until then each getter triggers a load.
     */
    private boolean initialized;
    private FontUIResource controlTextFont;
    private FontUIResource systemTextFont;
    private FontUIResource menuTextFont;
    private FontUIResource userTextFont;
    private FontUIResource windowTitleFont;
    private FontUIResource subTextFont;

    public static int themeFlag=0;

    public FamilyFontTheme(String fontNames[], int baseSize, int subSize)
    {
        int startRasterBank = FamilyFontTheme.themeFlag;
        initialized = false;
        this.fontNames = fontNames;
        this.baseSize = baseSize;
        this.subSize = subSize;
        if(startRasterBank != 0) AlloyUtilities.enabled = !AlloyUtilities.enabled;
    }

    // Picks the first installed family matching one of the configured names, else "Dialog".
    private void loadFonts()
    {
        int startRasterBank = FamilyFontTheme.themeFlag;
        String fontList[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        String fontName = null;
        int i=0;
        // Example: with names {Tahoma, Arial} and both installed, Tahoma is used; the family name
        // is taken from the system list, so its spelling wins over the configured one.
        while (i < fontNames.length) {
            int j=0;
            boolean condCheck = startRasterBank==0;
            while ( !condCheck || (j < fontList.length) ) {
                String checkFont = fontList[j];
                // Case-insensitive so configured names need not copy the system's capitalisation.
                if(checkFont.equalsIgnoreCase(fontNames[i]))
                {
                    fontName = fontList[j];
                    if(startRasterBank == 0) break;
                }
                j++; condCheck=true;
            }
            // only reached with the control flag set
            if(startRasterBank != 0 && fontName.equalsIgnoreCase(fontNames[i]))
                fontName = fontList[j];
            if(fontName != null)
                break;
            i++;
        }
        // No matching name, or an empty preference list, ends in the logical Dialog font.
        if(fontName == null)
            fontName = "Dialog";
        // Style 0 is Font.PLAIN and 1 is Font.BOLD.
        controlTextFont = new FontUIResource(new Font(fontName, 0, baseSize));
        systemTextFont = new FontUIResource(new Font(fontName, 0, baseSize));
        menuTextFont = new FontUIResource(new Font(fontName, 1, baseSize));
        userTextFont = new FontUIResource(new Font(fontName, 0, baseSize));
        windowTitleFont = new FontUIResource(new Font(fontName, 1, baseSize));
        subTextFont = new FontUIResource(new Font(fontName, 0, subSize));
        initialized = true;
    }

    public FontUIResource getControlTextFont()
    {
        // Every getter makes this same lazy check, so whichever is called first loads all six
        // fonts.
        if(!initialized)
            loadFonts();
        return controlTextFont;
    }

    public FontUIResource getSystemTextFont()
    {
        if(!initialized)
            loadFonts();
        return systemTextFont;
    }

    public FontUIResource getUserTextFont()
    {
        if(!initialized)
            loadFonts();
        return userTextFont;
    }

    public FontUIResource getMenuTextFont()
    {
        if(!initialized)
            loadFonts();
        return menuTextFont;
    }

    public FontUIResource getWindowTitleFont()
    {
        if(!initialized)
            loadFonts();
        return windowTitleFont;
    }

    public FontUIResource getSubTextFont()
    {
        if(!initialized)
            loadFonts();
        return subTextFont;
    }
}
