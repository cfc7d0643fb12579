package oracle.adf.businesseditor.objects;

import oracle.adfinternal.businesseditor.objects.BusinessObjectTriggerTypeHelper;
import oracle.jbo.server.TriggerType;

/**
 * Signifies the different types of triggers that can be defined for
 * business objects.
 */
public enum BusinessObjectTriggerType {
    /**
     * This enumerator indicates that the trigger should
     * be fired after the business record for this business object
     * is created.
     */
    AfterCreate(TriggerType.Create),

    /**
     * This enumerator indicates that the trigger should
     * be fired before the business record for this business object
     * is modified.
     */
    BeforeModify(TriggerType.Modify),

    /**
     * This enumerator indicates that the trigger should
     * be fired before the business record for this business object
     * is invalidated.
     */
    BeforeInvalidate(TriggerType.Invalidate),

    /**
     * This enumerator indicates that the trigger should
     * be fired before the business record for this business object
     * is removed.
     * An example of a before-remove trigger would be, to test for circumstances
     * in which the developer would want to prevent deletion of the record.
     */
    BeforeRemove(TriggerType.Remove),

    /**
     * This enumerator indicates that the trigger should
     * be fired before the business record for this business object
     * is inserted to the database.
     * (This does not mean before a new transaction object or entity row
     * is created.)
     */
    BeforeInsert(TriggerType.BeforeInsert),

    /**
     * This enumerator indicates that the trigger should
     * be fired after the business record for this business object
     * is inserted to the database.
     * (This does not mean after a newly created transaction object or entity row
     * is committed to the database.)
     */
    AfterInsert(TriggerType.AfterInsert),

    /**
     * This enumerator indicates that the trigger should
     * be fired before the business record for this business object
     * is updated in the database.
     */
    BeforeUpdate(TriggerType.BeforeUpdate),

    /**
     * This enumerator indicates that the trigger should
     * be fired after the business record for this business object
     * is updated in the database.
     */
    AfterUpdate(TriggerType.AfterUpdate),

    /**
     * This enumerator indicates that the trigger should
     * be fired before the business record for this business object
     * is deleted from the database.
     */
    BeforeDelete(TriggerType.BeforeDelete),

    /**
     * This enumerator indicates that the trigger should
     * be fired after the business record for this business object
     * is deleted from the database.
     */
    AfterDelete(TriggerType.AfterDelete),

    /**
     * This enumerator indicates that the trigger should
     * be fired before the current transaction is committed to the database.
     */
    BeforeCommit(TriggerType.BeforeCommit),

    /**
     * This enumerator indicates that the trigger should
     * be fired after the current transaction is committed to the database.
     */
    AfterCommit(TriggerType.AfterCommit),

    /**
     * This enumerator indicates that the trigger should
     * be fired before the current transaction is rolled back from the database.
     */
    BeforeRollback(TriggerType.BeforeRollback),

    /**
     * This enumerator indicates that the trigger should
     * be fired after the current transaction is rolled back from the database.
     */
    AfterRollback(TriggerType.AfterRollback),

    /**
     * This enumerator indicates that the trigger should
     * be fired after the current transaction is posted.
     */
    AfterChangesPosted(TriggerType.AfterTransactionPosted);

    /*
     * Registers a mapping between the trigger type and its corresponding
     * JBO trigger type.
     *
     * @param jboTriggerType Corresponding JBO trigger type.
     */
    private BusinessObjectTriggerType(TriggerType jboTriggerType) {
        // Registers each constant with its JBO trigger type in declaration order. Names differ
        // from the JBO ones in places, such as AfterChangesPosted mapping to
        // AfterTransactionPosted.
        BusinessObjectTriggerTypeHelper.addMapping(this, jboTriggerType);
    }
}
