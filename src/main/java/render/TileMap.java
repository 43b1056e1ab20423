package render;

import com.garlevel.TowerDefender.Utility.GameConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The level's map as layers of tiles. The .tl text holds a block a level, each begun by a line
 * "level"; a block holds its layers, each begun by a line "layer" and followed by its rows, one
 * character a cell: '.' is empty, 'a' the first tile of the sheet, 'b' the second and so on. Rows
 * left out are empty. Layers 0 and 1 show at once, the others when made visible.
 */
public final class TileMap {
    private int columns;
    private Vector layers = new Vector();

    public void init(int columns) {
        this.columns = columns;
    }

    public void load(InputStream in, int level) {
        layers.removeAllElements();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1)
                out.write(c);
            in.close();
            String text = new String(out.toByteArray());
            int block = -1;
            int row = 0;
            TiledLayer layer = null;
            String[] lines = util.ResourceLoader.lines(text);
            for (int n = 0; n < lines.length; n++) {
                String line = lines[n].trim();
                if (line.equals("level")) {
                    block++;
                } else if (block == level && line.equals("layer")) {
                    layer = new TiledLayer(columns, GameConstants.mapRows,
                            Image.createImage(GameConstants.tileWidth, GameConstants.tileHeight),
                            GameConstants.tileWidth, GameConstants.tileHeight);
                    layer.setVisible(layers.size() < 2);
                    layers.addElement(layer);
                    row = 0;
                } else if (block == level && layer != null && row < GameConstants.mapRows) {
                    for (int col = 0; col < line.length() && col < columns; col++)
                        if (line.charAt(col) != '.')
                            layer.setCell(col, row, line.charAt(col) - 'a' + 1);
                    row++;
                }
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    public TiledLayer getLayer(int index) {
        return (TiledLayer) layers.elementAt(index);
    }

    /**
     * The sheet's frames become the tiles; its first frame is tile 'a'. Each layer is made anew
     * with the sheet, its cells and visibility kept, since the phone's setStaticTileSet may keep
     * the old image.
     */
    public void setTileSprite(ResourceLoader sprite) {
        for (int i = 0; i < layers.size(); i++) {
            TiledLayer old = getLayer(i);
            TiledLayer layer = new TiledLayer(old.getColumns(), old.getRows(), sprite.getImage(), sprite.getFrameWidth(0), sprite.getFrameHeight(0));
            for (int row = 0; row < old.getRows(); row++)
                for (int col = 0; col < old.getColumns(); col++)
                    layer.setCell(col, row, old.getCell(col, row));
            layer.setVisible(old.isVisible());
            layers.setElementAt(layer, i);
        }
    }

    /** Draws the part of the map scrolled to (scrollX, scrollY) into the given screen area. */
    public void paint(Graphics g, int x, int y, int width, int height, int scrollX, int scrollY) {
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        g.setClip(x, y, width, height);
        for (int i = 0; i < layers.size(); i++) {
            getLayer(i).setPosition(x - scrollX, y - scrollY);
            getLayer(i).paint(g);
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    public int getColAt(int x) {
        return Math.max(0, Math.min(columns - 1, x / GameConstants.tileWidth));
    }

    public int getRowAt(int y) {
        return Math.max(0, Math.min(GameConstants.mapRows - 1, y / GameConstants.tileHeight));
    }
}
