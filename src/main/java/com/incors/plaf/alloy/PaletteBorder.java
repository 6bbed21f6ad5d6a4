package com.incors.plaf.alloy;

/**
 * The thin frame of palette windows.
 */
class PaletteBorder extends InternalFrameBorder
{
    public PaletteBorder(String prefix)
    {
        super(prefix, 2);
    }
}
