// Stand-in for the host's AllocationManager: here only the expected data volume of a new object.
package oracle.adf.businesseditor.alloc;

public class AllocationManager
{
    public static final class ExpectedVolume
    {
        public static final ExpectedVolume SMALL = new ExpectedVolume("SMALL");
        public static final ExpectedVolume MEDIUM = new ExpectedVolume("MEDIUM");
        public static final ExpectedVolume LARGE = new ExpectedVolume("LARGE");

        private final String name;

        private ExpectedVolume(String name)
        {
            this.name = name;
        }

        @Override
        public String toString()
        {
            return name;
        }
    }
}
