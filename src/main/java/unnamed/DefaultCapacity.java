package unnamed;

public final class DefaultCapacity
{

    private DefaultCapacity(int i)
    {
    }

    public DefaultCapacity()
    {
        this(64);
    }
}
