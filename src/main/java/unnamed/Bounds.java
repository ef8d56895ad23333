package unnamed;

/**
 * A line of the map, from its start point to its end point.
 */
public final class Bounds {
	int startX;
	
	int startY ;
	int endY;
	int endX;

}
