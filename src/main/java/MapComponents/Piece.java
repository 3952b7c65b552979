package MapComponents;

/**
 * An object on the map: a name and a range from..to in bp, in the stripe it belongs to.
 */
public class Piece {

	String name = "";
	int from;
	int to;
	//** the stripe the piece is drawn in, null for a piece that is on no stripe
	Stripe parent;

	public Piece() {
	}

	public void setName(String name) {this.name = name;}
	public void setFrom(int from) {this.from = from;}
	public void setTo(int to) {this.to = to;}

	public String getName() {return name;}
	public int getFrom() {return from;}
	public int getTo() {return to;}
	public Stripe getParent() {return parent;}

	/**
	 * The x in the map of the middle of the column the piece is drawn in.
	 */
	public int getAbsX() {
		if (parent == null) return 0;
		return parent.x + parent.width / 2;
	}
}
