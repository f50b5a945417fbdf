package b.b.a.c;

/**
 * Stand-in for the about-page library's item action (not the real library): run when its item
 * is clicked.
 */
public interface d
{
    void a();
}
