// Stand-in for the row framework's EntityImpl: here only the state of the entity behind a view row.
package oracle.jbo.server;

public class EntityImpl
{
    private final byte state;

    public EntityImpl(byte state)
    {
        this.state = state;
    }

    public byte getEntityState()
    {
        return state;
    }
}
