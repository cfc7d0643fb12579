// Stand-in for the row framework's LobInterface: the type of large object values.
package oracle.jbo.domain;

public interface LobInterface
{
}
