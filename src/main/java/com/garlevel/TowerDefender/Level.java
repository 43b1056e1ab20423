package com.garlevel.TowerDefender;

import java.util.Vector;

import util.ResourceLoader;

/**
 * One level's rules, read from "/levels.txt": a block a level, begun by a line "level", then the
 * lines "money", "lives", "items" (wave items, area items), "entries" (a column and row for each
 * entry; each lies on the path), "path" (the column and row of each corner from the first entry to
 * the base) and "waves" (enemy count, hit points and speed in pixels a second, for each wave).
 */
public final class Level {
    private final GameScene scene;
    private int money;
    private int lives;
    private int waveItems;
    private int areaItems;
    private int[] entryCols;
    private int[] entryRows;
    private int[] pathCols;
    private int[] pathRows;
    private int[] waves;
    private int wave = 0;

    Level(GameScene scene, int id) {
        this.scene = scene;
        String text;
        try {
            text = new String(ResourceLoader.load("/levels.txt"));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e.toString());
        }
        int block = -1;
        String[] lines = ResourceLoader.lines(text);
        for (int n = 0; n < lines.length; n++) {
            String line = lines[n].trim();
            if (line.equals("level")) {
                block++;
            } else if (block == id && line.indexOf(' ') > 0) {
                String key = line.substring(0, line.indexOf(' '));
                int[] values = ResourceLoader.numbers(line.substring(key.length()));
                if (key.equals("money")) {
                    money = values[0];
                } else if (key.equals("lives")) {
                    lives = values[0];
                } else if (key.equals("items")) {
                    waveItems = values[0];
                    areaItems = values[1];
                } else if (key.equals("entries")) {
                    entryCols = even(values, 0);
                    entryRows = even(values, 1);
                } else if (key.equals("path")) {
                    expandPath(even(values, 0), even(values, 1));
                } else if (key.equals("waves")) {
                    waves = values;
                }
            }
        }
    }

    private static int[] even(int[] values, int offset) {
        int[] result = new int[values.length / 2];
        for (int i = 0; i < result.length; i++)
            result[i] = values[i * 2 + offset];
        return result;
    }

    /** Walks from corner to corner a tile at a time, so the path holds every tile in order. */
    private void expandPath(int[] cols, int[] rows) {
        Vector tiles = new Vector();
        int col = cols[0], row = rows[0];
        tiles.addElement(new int[]{col, row});
        for (int i = 1; i < cols.length; i++) {
            while (col != cols[i] || row != rows[i]) {
                if (col != cols[i])
                    col += col < cols[i] ? 1 : -1;
                else
                    row += row < rows[i] ? 1 : -1;
                tiles.addElement(new int[]{col, row});
            }
        }
        pathCols = new int[tiles.size()];
        pathRows = new int[tiles.size()];
        for (int i = 0; i < tiles.size(); i++) {
            pathCols[i] = ((int[]) tiles.elementAt(i))[0];
            pathRows[i] = ((int[]) tiles.elementAt(i))[1];
        }
    }

    public int getMoney() {
        return money;
    }

    public int getLives() {
        return lives;
    }

    public int[] getPathCols() {
        return pathCols;
    }

    public int[] getPathRows() {
        return pathRows;
    }

    public int[] getEntryCols() {
        return entryCols;
    }

    public int[] getEntryRows() {
        return entryRows;
    }

    public int getBaseCol() {
        return pathCols[pathCols.length - 1];
    }

    public int getBaseRow() {
        return pathRows[pathRows.length - 1];
    }

    /** The index on the path where enemies from the given entry start. */
    public int getEntryStart(int entry) {
        for (int i = 0; i < pathCols.length; i++)
            if (pathCols[i] == entryCols[entry] && pathRows[i] == entryRows[entry])
                return i;
        return 0;
    }

    /** The wave timer has run out, or a wave is under way, and a wave is left. */
    public boolean isWaveReady() {
        return (scene.waveTimer >= 0 || scene.waveRunning) && wave < getWaveCount();
    }

    public int getWave() {
        return wave;
    }

    public int getWaveCount() {
        return waves.length / 3;
    }

    public void nextWave() {
        wave++;
    }

    public int getWaveEnemyCount() {
        return waves[wave * 3];
    }

    public int getWaveHitPoints() {
        return waves[wave * 3 + 1];
    }

    public int getWaveSpeed() {
        return waves[wave * 3 + 2];
    }

    public int getWaveItemCount() {
        return waveItems;
    }

    public void useWaveItem() {
        waveItems--;
    }

    public int getAreaItemCount() {
        return areaItems;
    }

    public void useAreaItem() {
        areaItems--;
    }
}
