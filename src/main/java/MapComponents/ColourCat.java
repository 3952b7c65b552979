package MapComponents;

import java.awt.Color;

/**
 * A gene's functional category and the colour the map draws it in. The table is fixed; a name
 * that is not in it keeps its name and gets the default colour.
 */
public class ColourCat {

	static final String[] NAMES = {"Information transfer", "Metabolism", "Cell envelope",
		"Transport", "Regulation", "Cell processes", "Stable RNA", "Hypothetical"};
	static final Color[] COLOURS = {new Color(51, 102, 204), new Color(0, 153, 51),
		new Color(153, 102, 51), new Color(153, 51, 204), new Color(0, 153, 153),
		new Color(153, 153, 0), new Color(255, 102, 0), new Color(170, 170, 170)};
	static final Color DEFAULT = new Color(102, 102, 102);

	String category;
	Color colour = DEFAULT;

	public ColourCat(String category) {
		this.category = category;
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(category)) colour = COLOURS[i];
		}
	}

	public String getCategory() {return category;}
	public Color getColour() {return colour;}
}
