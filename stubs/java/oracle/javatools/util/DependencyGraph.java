// Stand-in for the tools' DependencyGraph: nodes and their dependencies, listed with dependencies first.
package oracle.javatools.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DependencyGraph<T>
{
    private final Map<T, Set<T>> dependencies = new LinkedHashMap<T, Set<T>>();

    public void add(T node)
    {
        dependencies.computeIfAbsent(node, k -> new LinkedHashSet<T>());
    }

    /** node depends on dependency: the dependency is listed before it. */
    public void addDependencies(T node, T dependency)
    {
        add(dependency);
        add(node);
        dependencies.get(node).add(dependency);
    }

    public List<T> toOrderedList()
    {
        List<T> ordered = new ArrayList<T>();
        Set<T> visiting = new LinkedHashSet<T>();
        for (T node : dependencies.keySet())
            visit(node, ordered, visiting);
        return ordered;
    }

    private void visit(T node, List<T> ordered, Set<T> visiting)
    {
        if (ordered.contains(node) || !visiting.add(node))
            return;
        for (T dependency : dependencies.get(node))
            visit(dependency, ordered, visiting);
        visiting.remove(node);
        ordered.add(node);
    }
}
