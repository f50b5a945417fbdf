package b.g.a.a;

/**
 * Replacement for the rating-prompt library's callback (not the real library, which is not to be
 * had here): a() Later, b() Never, a(rating) a rating below the lowest that goes to the store,
 * b(rating) one at or above it.
 */
public interface i
{
    void a();

    void a(int rating);

    void b();

    void b(int rating);
}
