package unnamed;

/** What the program keeps for the projects it opens. */
class Project2 extends Project {
}
