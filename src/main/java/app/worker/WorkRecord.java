/*
 * Holds the identity of a unit of work, its UUID, WorkSpec and tags, each checked non-null on
 * construction.
 */
package app.worker;

import checks.Preconditions;
import model.WorkSpec;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class WorkRecord {
    public final UUID id;
    public final WorkSpec workSpec;
    public final Set tags;

    public WorkRecord(UUID id, WorkSpec workSpec, LinkedHashSet linkedHashSet) {
        Preconditions.checkParameterNotNull(id, "id");
        Preconditions.checkParameterNotNull(workSpec, "workSpec");
        Preconditions.checkParameterNotNull(linkedHashSet, "tags");
        this.id = id;
        this.workSpec = workSpec;
        // The caller's set is stored by reference, so later changes to it show through tags.
        this.tags = linkedHashSet;
    }
}
