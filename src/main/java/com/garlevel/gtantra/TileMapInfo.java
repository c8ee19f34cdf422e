package com.garlevel.gtantra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Tile map of one level, read from a .tl file that holds several maps.
 *
 * A .tl file is text; blank lines and lines starting with '#' are skipped. Maps are numbered from
 * 0 in file order. Each map is a header line
 *   map COLUMNS ROWS TILE_WIDTH TILE_HEIGHT LAYERS
 * followed, layer after layer, by ROWS lines of COLUMNS characters, one a tile. A tile's value is
 * its character code minus '0': '0' is 0, 'F' 22, 'G' 23, 'H' 24, 'I' 25, 'J' 26, 'O' 31, 'P' 32.
 */
public class TileMapInfo {

	/**
	 * One layer of the map; a marker layer holds game codes rather than pictures.
	 */
	public static class Layer {
		private boolean isMarker;

		public void setMarker(boolean isMarker) {
			this.isMarker = isMarker;
		}
	}

	private int totalColums;
	private int totalRows;
	private int tileWidth;
	private int tileHeight;
	// [layer][row * totalColums + col]
	private int[][] tiles;
	private Layer[] layers;
	// on marker layers, values from this index up are codes, not tiles to draw
	private int markerTileIndex;
	private GTantra mapTantra;

	public TileMapInfo() {
	}

	public void setMarkerTileIndex(int markerTileIndex) {
		this.markerTileIndex = markerTileIndex;
	}

	public void setMapTantra(GTantra mapTantra) {
		this.mapTantra = mapTantra;
	}

	/**
	 * Loads map number mapIndex of the file.
	 */
	public void loadTitleMap(InputStream in, int mapIndex) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			int map = -1;
			int layer = 0;
			int row = 0;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				}
				if (line.startsWith("map ")) {
					// Every header up to mapIndex is parsed, so the fields end with map mapIndex;
					// the next header stops reading. With fewer maps in the file, the last map's
					// size stays and every tile is 0.
					if (++map > mapIndex) {
						break;
					}
					String[] t = line.split("\\s+");
					totalColums = Integer.parseInt(t[1]);
					totalRows = Integer.parseInt(t[2]);
					tileWidth = Integer.parseInt(t[3]);
					tileHeight = Integer.parseInt(t[4]);
					// One row-major array per layer: tile (col, row) sits at row * COLUMNS + col.
					tiles = new int[Integer.parseInt(t[5])][totalColums * totalRows];
					layers = new Layer[tiles.length];
					for (int i = 0; i < layers.length; i++) {
						layers[i] = new Layer();
					}
					layer = 0;
					row = 0;
				} else if (map == mapIndex) {
					for (int col = 0; col < totalColums; col++) {
						// Each row line needs at least COLUMNS characters; any further ones are
						// ignored.
						tiles[layer][row * totalColums + col] = line.charAt(col) - '0';
					}
					// After ROWS lines the next layer starts.
					if (++row == totalRows) {
						row = 0;
						layer++;
					}
				}
			}
			// Closing the reader closes in as well.
			reader.close();
		} catch (IOException e) {
			// Read errors surface as unchecked exceptions.
			throw new RuntimeException(e);
		}
	}

	public Layer getLayer(int layer) {
		return layers[layer];
	}

	/**
	 * Value of the tile, or -1 outside the map.
	 */
	public int getTileIndex(int col, int row, int layer) {
		// Only col and row are checked; a layer outside 0..LAYERS-1 throws.
		if (col < 0 || row < 0 || col >= totalColums || row >= totalRows) {
			return -1;
		}
		return tiles[layer][row * totalColums + col];
	}

	public int getCurrentCol(int x) {
		// Division truncates toward zero: with 32 px tiles x 70 is column 2, and x from -31 to -1
		// is column 0, not -1.
		return x / tileWidth;
	}

	public int getCurrentRow(int y) {
		return y / tileHeight;
	}

	public int getTileWidth() {
		return tileWidth;
	}

	public int getTileHeight() {
		return tileHeight;
	}

	public int getTotalColums() {
		return totalColums;
	}

	public int getTotalRows() {
		return totalRows;
	}
}
