/*
 * Holds per-node search values for a node of an owning graph. minDistance starts unbounded, and
 * distance and score start unset at -1.
 */
package unnamed;

class PathNode {
    final Graph owner;
    public Node2 node;
    public double minDistance;
    public double distance;
    public double score;
    public double cost;
    public double weight;
    public double length;


    PathNode(Graph graph){
        owner=graph;
        // Infinity lets any finite distance compare smaller.
        minDistance=Double.POSITIVE_INFINITY;
        distance=-1;
        score=-1;
    }

    public boolean isDistanceSet() {
        // -1 is the unset sentinel, so a distance actually equal to -1 also reads as unset.
        return distance!=-1;
    }
}
