// Stand-in for the row framework's TriggerType: the points of an entity's life at which a trigger runs.
package oracle.jbo.server;

public enum TriggerType
{
    Create, Modify, Invalidate, Remove, BeforeInsert, AfterInsert, BeforeUpdate, AfterUpdate,
    BeforeDelete, AfterDelete, BeforeCommit, AfterCommit, BeforeRollback, AfterRollback,
    AfterTransactionPosted
}
