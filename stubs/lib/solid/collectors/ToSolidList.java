// Stand-in for solid.collectors.ToSolidList from the solid collections library (not served): collects
// a stream into an unmodifiable list.
package solid.collectors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solid.functions.Func1;

public class ToSolidList {

    public static <T> Func1<Iterable<T>, List<T>> toSolidList() {
        return iterable -> {
            List<T> list = new ArrayList<>();
            for (T item : iterable)
                list.add(item);
            return Collections.unmodifiableList(list);
        };
    }
}
