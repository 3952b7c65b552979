package MapComponents;

/**
 * A comparison pair: a gene of the first compared genome, a gene of the second and the
 * identities of their local and global alignments. Its range is its first mate's.
 */
public class HomPiece extends Piece {

	CisPiece mate1;
	CisPiece mate2;
	float swScore;
	float nwScore;
	//** each mate's range after its stripe's mirroring, set by Homolog.update
	int low1, high1, low2, high2;

	public HomPiece(CisPiece mate1, CisPiece mate2, float swScore, float nwScore) {
		this.mate1 = mate1;
		this.mate2 = mate2;
		this.swScore = swScore;
		this.nwScore = nwScore;
		name = mate1.getName() + " : " + mate2.getName();
		from = mate1.getFrom();
		to = mate1.getTo();
		mate1.homPieces.addElement(this);
		mate2.homPieces.addElement(this);
	}

	public CisPiece getPieceMate1() {return mate1;}
	public CisPiece getPieceMate2() {return mate2;}
	public float getSWscore() {return swScore;}
	public void setSWscore(float score) {swScore = score;}
	public float getNWscore() {return nwScore;}
	public void setNWscore(float score) {nwScore = score;}
}
