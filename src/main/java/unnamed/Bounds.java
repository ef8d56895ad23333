package unnamed;

/**
 * Rectangle given by its left, top, right and bottom edges.
 */
public final class Bounds {
	int left;
	
	int top ;
	int right;
	int bottom;

}
