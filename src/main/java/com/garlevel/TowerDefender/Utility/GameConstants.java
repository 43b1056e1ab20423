/*
 * Static settings shared by the whole game: screen size, fonts, menu labels, level and map sizes,
 * the cursor cell and camera, overlay flags, and the image holders built when the class loads.
 * Other classes write the upper-case screen size, and init() copies it into the lower-case fields.
 * So init() has to run after that size is final, including any rotation swap, or the menus read a
 * stale or zero size. Several image fields name the same ResourceLoader, so acting through either
 * name acts on one object.
 */
package com.garlevel.TowerDefender.Utility;

import com.garlevel.TowerDefender.TowerDefenderMidlet;

import render.ResourceLoader;
import util.BitmapFont;

/**
 * Shared settings, sizes, fonts, labels and image holders. The upper-case names are set by the
 * canvas; init() copies the screen size into the lower-case names the menus read.
 */
public final class GameConstants {
    /** An object holding the map scroll shared by the map view, entities and the tutorial. */
    public static final class Camera {
        /**
         * Map scroll in pixels; entities paint at their position minus these values.
         */
        public int x;
        public int y;
    }

    /**
     * Raw screen size, swapped when the view is rotated, so it is only final after that.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /**
     * Copies made by init(); they stay zero until it runs.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static final long FRAME_DELAY = 50L;
    /**
     * Set by init() from Exit-On-Quit; false unless the property reads exactly "true".
     */
    public static boolean exitOnQuit = false;

    public static BitmapFont NORMAL_FONT;
    public static BitmapFont TITLE_FONT;
    public static BitmapFont menuFont;
    public static BitmapFont textFont;
    public static BitmapFont font;

    /**
     * Each menu list has a second form; the pause dialog takes the MUTED set while sound is muted.
     */
    public static String[] MAIN_MENU_ITEMS;
    public static String[] MAIN_MENU_ITEMS_MUTED;
    public static String[] PAUSE_MENU_ITEMS;
    public static String[] PAUSE_MENU_ITEMS_MUTED;
    /**
     * Indexed by entity type minus 91, as the upgrade panel reads it.
     */
    public static String[] ITEM_NAMES;
    public static String[] ITEM_DESCRIPTIONS;

    /**
     * The level the level-start transition builds its scene from.
     */
    public static int USER_CURRENT_LEVEL_ID = 0;
    public static final int levelCount = 10;
    public static final long waveInterval = 15000L;

    /**
     * A cell (col, row) starts at col*16, row*16, so the 15 by 22 map is 240 by 352 pixels.
     */
    public static final int tileWidth = 16;
    public static final int tileHeight = 16;
    public static final int mapCols = 15;
    public static final int mapRows = 22;
    /**
     * Map cell under the cursor; previews snap to it and placement tests read it.
     */
    public static int cursorCol;
    public static int cursorRow;
    public static final Camera camera = new Camera();
    /** Non-zero while a menu or an overlay covers the map; the tutorial pointer hides then. */
    public static int menuState = 0;
    public static int overlayState = 0;
    public static final int titleMargin = 10;
    public static final int textOffsetY = 2;

    // Title and menu images; the two names of one image share one holder.
    public static final ResourceLoader TITLE_IMAGE = new ResourceLoader("/title.png", 240, 120);
    /**
     * The same object as TITLE_IMAGE, not a second load.
     */
    public static final ResourceLoader titleImage = TITLE_IMAGE;
    public static final ResourceLoader TITLE_FOOTER_IMAGE = new ResourceLoader("/title_footer.png", 240, 60);
    public static final ResourceLoader MENU_BACKGROUND = new ResourceLoader("/menu_background.png", 240, 160);
    /**
     * The same object as MENU_BACKGROUND.
     */
    public static final ResourceLoader backgroundImage = MENU_BACKGROUND;
    public static final ResourceLoader buttonImage = new ResourceLoader("/button.png", 40, 40);
    public static final ResourceLoader MENU_BUTTONS = new ResourceLoader("/menu_buttons.png", 40, 40);
    public static final ResourceLoader buttonIconImage = new ResourceLoader("/button_icon.png", 40, 40);
    public static final ResourceLoader MENU_ICONS = new ResourceLoader("/menu_icons.png", 12, 8);
    /**
     * The same object as MENU_ICONS.
     */
    public static final ResourceLoader arrowImage = MENU_ICONS;
    public static final ResourceLoader buttonPressedImage = new ResourceLoader("/button_pressed.png", 40, 40);
    public static final ResourceLoader buttonFocusImage = new ResourceLoader("/button_focus.png", 40, 40);
    public static final ResourceLoader infoPanelImage = new ResourceLoader("/info_panel.png", 220, 250);
    public static final ResourceLoader MENU_FRAME = new ResourceLoader("/menu_frame.png", 240, 40);
    public static final ResourceLoader infoHeaderImage = new ResourceLoader("/info_header.png", 220, 40);
    public static final ResourceLoader infoPageImage = new ResourceLoader("/info_page.png", 200, 60);
    public static final ResourceLoader infoItemImage = new ResourceLoader("/info_item.png", 24, 24);
    public static final ResourceLoader infoIconImage = new ResourceLoader("/info_icon.png", 24, 24);
    public static final ResourceLoader infoBadgeImage = new ResourceLoader("/info_badge.png", 24, 24);
    public static final ResourceLoader infoFrameImage = new ResourceLoader("/info_frame.png", 220, 300);
    public static final ResourceLoader infoTabImage = new ResourceLoader("/info_tab.png", 8, 8);
    public static final ResourceLoader infoTabSelectedImage = new ResourceLoader("/info_tab_selected.png", 8, 8);

    // Game sprites: sheets of equal frames.
    public static final ResourceLoader BACKGROUND_SPRITE = new ResourceLoader("/game_background.png", 240, 320);
    public static final ResourceLoader TILE_SPRITE = new ResourceLoader("/tiles.png", 16, 16);
    public static final ResourceLoader MAP_SPRITE = new ResourceLoader("/map_icons.png", 14, 14);
    public static final ResourceLoader entryIcon = new ResourceLoader("/entry.png", 14, 14);
    public static final ResourceLoader bottomEntryIcon = new ResourceLoader("/entry_bottom.png", 14, 14);
    public static final ResourceLoader baseIcon = new ResourceLoader("/base.png", 30, 30);
    public static final ResourceLoader TOWER_SPRITE = new ResourceLoader("/towers.png", 16, 16);
    public static final ResourceLoader ENEMY_SPRITE = new ResourceLoader("/enemies.png", 12, 12);
    public static final ResourceLoader HUD_SPRITE = new ResourceLoader("/hud.png", 16, 16);
    public static final ResourceLoader BULLET_SPRITE = new ResourceLoader("/bullets.png", 6, 6);
    public static final ResourceLoader EFFECT_SPRITE = new ResourceLoader("/effects.png", 16, 16);
    public static final ResourceLoader BUTTON_SPRITE = new ResourceLoader("/buttons.png", 40, 20);
    public static final ResourceLoader ICON_SPRITE = new ResourceLoader("/icons.png", 24, 24);
    public static final ResourceLoader UPGRADE_SPRITE = new ResourceLoader("/upgrade.png", 16, 16);
    public static final ResourceLoader BLAST_SPRITE = new ResourceLoader("/blast.png", 48, 48);
    public static final ResourceLoader COIN_SPRITE = new ResourceLoader("/coin.png", 12, 12);
    public static final ResourceLoader LIFE_SPRITE = new ResourceLoader("/life.png", 12, 12);
    public static final ResourceLoader PANEL_SPRITE = new ResourceLoader("/panel.png", 240, 64);

    /** Copies the canvas's screen size and reads the exit setting from the MIDlet's properties. */
    public static void init() {
        // This copy must come after the rotation swap, or the menus lay out for the unturned
        // screen.
        screenWidth = SCREEN_WIDTH;
        screenHeight = SCREEN_HEIGHT;
        // Calling equals on the literal turns a missing property into false.
        exitOnQuit = "true".equals(TowerDefenderMidlet.getInstance().getAppProperty("Exit-On-Quit"));
    }
}
