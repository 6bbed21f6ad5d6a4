package com.incors.plaf.alloy;

/**
 * Title pane that a root pane or internal frame installs as its decoration.
 */
interface ClientDecorations {

    void uninstall();

    /**
     * @param variant 1 frame, 2 dialog, 3 information, 4 question, 5 warning, 6 error
     */
    void setVariant(int variant);

    void setPalette(boolean palette);

    void showSystemMenu();
}
