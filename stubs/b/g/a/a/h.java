package b.g.a.a;

/**
 * Replacement for the rating-prompt library's options (not the real library): the days since the
 * first use and the uses before the prompt is due, the lowest rating that goes to the store, and
 * the callback.
 */
public class h
{
    final int days, uses, storeRating;
    final i callback;

    public h(int days, int uses, int storeRating, i callback)
    {
        this.days = days;
        this.uses = uses;
        this.storeRating = storeRating;
        this.callback = callback;
    }
}
