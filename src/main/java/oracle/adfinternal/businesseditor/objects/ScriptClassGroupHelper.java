/*
 * Keeps the manager's group of script classes, keyed by full class name. Population lists the
 * custom code-source names from CodeSourceHelper and adds an entry for each name, or marks an
 * existing entry verified. Single-name loads also require a code source for the name. Creation
 * gets the class name from a CodeSource, or from the Groovy AST when the manager skips script
 * validation, rejects duplicate names, and adds the class as a new child. Deletes reach the
 * business editor's deleteGroovyClass when the group commits.
 */
package oracle.adfinternal.businesseditor.objects;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.adf.businesseditor.model.util.CodeSourceHelper;
import oracle.adf.businesseditor.objects.ScriptClass;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.JboException;
import oracle.jbo.server.CodeSourceImpl;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.builder.AstBuilder;
import org.codehaus.groovy.control.CompilePhase;

public class ScriptClassGroupHelper extends ObjectGroupHelper {
    /**
     * Kept with its concrete type for isSkipScriptValidation and getBusinessEditor; it also serves
     * as the group owner.
     */
    private final BusinessEditorManagerImpl _manager;
    private static final FunctionalLogger LOG =
        BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.GroovyClasses);

    public ScriptClassGroupHelper(BusinessEditorManagerImpl manager) {
        super(manager, manager);
        _manager = manager;
    }

    protected Collection<ScriptClass> getScriptClasses() {
        // A read-only view of the classes, sorted by name.
        return Collections.<ScriptClass> unmodifiableCollection(this.getSortedChildren());
    }

    protected ScriptClass findScriptClass(String className) {
        // getChild may load the class by name through populateChild.
        return (ScriptClassImpl)getChild(className);
    }

    public ScriptClass createScriptClass(String code) {
        // With validation on, the name comes from a CodeSource built from the code; otherwise the
        // code is only parsed for its first class declaration.
        if (!_manager.isSkipScriptValidation()) {
            CodeSourceImpl mdsCodeSource =
                CodeSourceHelper.createCodeSource(code);
            return createScriptClassInternal(mdsCodeSource.getClassName(),
                                             code);
        }
        return createScriptClassInternal(getClassName(code), code);
    }

    /**
     * Uses the AST to get the class name without creating a CodeSource instance.
     */
    private String getClassName(String code) {
          try {
          AstBuilder builder = new AstBuilder();
          // Parsing stops at the CONVERSION phase; passing false returns class nodes, including
          // the script class Groovy makes for top-level statements.
          List<ASTNode> nodes = builder.buildFromString(CompilePhase.CONVERSION, false, code);
          for (ASTNode node: nodes)
          {
            if (node instanceof ClassNode && !((ClassNode) node).isScript())
            {
              // The first class declared in the code gives the name (not the class the parser
              // makes for the code's statements).
              return (((ClassNode) node).getName());
            }
          }
           } catch (Exception ex) {
           // Any parse failure is reported with the same message as code that declares no class.
           throw new JboException( getLocalizedString("ERR_CODE_VALIDATE_ALT"));
           }
           // Reached when the code has no class declaration besides the script class.
           throw new JboException( getLocalizedString("ERR_CODE_VALIDATE_ALT"));

    }

    public ScriptClass createScriptClass(String fullClassName, String code) {
        if (!_manager.isSkipScriptValidation()) {
            CodeSourceImpl mdsCodeSource =
                CodeSourceHelper.createCodeSource(code);
            // With validation on, the given name must match the class in the code; with validation
            // off, fullClassName is used unchecked.
            if (!fullClassName.equals(mdsCodeSource.getClassName())) {
                throw new JboException(getLocalizedString("ERR_CODE_NAME_NOT_MATCH"));
            }
        }
        return createScriptClassInternal(fullClassName, code);
    }

    private ScriptClass createScriptClassInternal(String fullClassName,
                                                  String code) {
        // findScriptClass can load the name from stored code sources, so duplicates are found both
        // among stored classes and among classes already cached.
        if (findScriptClass(fullClassName) != null) {
            throw new JboException(getLocalizedString("ERR_DUP_GROOVYCLASS_NAME",
                                                      fullClassName));
        } else {
            ScriptClassImpl scriptClass =
                new ScriptClassImpl(this._manager, fullClassName, code);
            // addNewChild marks the class new and registers it with the manager for commit or
            // rollback.
            this.addNewChild(scriptClass);

            return scriptClass;
        }
    }

    public void deleteScriptClass(ScriptClass scriptClass) {
        if (scriptClass == null) {
            throw new JboException(getLocalizedString("ERR_DELETE_NULL"));
        }
        // A ScriptClass that is not a ScriptClassImpl fails here with ClassCastException.
        this.deleteChild((ScriptClassImpl)scriptClass);
    }

    protected void populateChildren() {
        if (LOG.isInfo()) {
            LOG.info("Populate script classes");
        }

        // Verifies the container before any names are listed.
        super.populateChildren();
        List<String> nameList =
            CodeSourceHelper.getCustomCodeSourceCanonicalNames();
        // A null name list adds no classes.
        if (nameList != null) {
            for (String name : nameList) {
                populateScriptClassDetail(name);
            }
        }
    }

    protected ScriptClassImpl populateChild(String fullname) {
        if (LOG.isInfo()) {
            LOG.info("Populate script class - " + fullname);
        }
        List<String> nameList =
            CodeSourceHelper.getCustomCodeSourceCanonicalNames();
        if (nameList.contains(fullname)) {

            // A listed name produces an object only if its code source can also be fetched;
            // returning null lets getChild mark any cached entry NotExist.
            CodeSourceImpl codeSource =
                CodeSourceHelper.getCodeSource(fullname);
            if (codeSource != null) {
                return populateScriptClassDetail(fullname);
            }
        }
        return null;

    }

    private ScriptClassImpl populateScriptClassDetail(String fullClassName) {
        //check whether the object is already created
        ScriptClassImpl scriptClass;
        // Unknown names get a fresh ScriptClassImpl; a cached one is marked verified so the
        // NotExist sweep after population keeps it.
        if (!this.childExists(fullClassName)) {
            scriptClass = new ScriptClassImpl(this._manager, fullClassName);
            this.addChild(scriptClass);
        } else {
            scriptClass = (ScriptClassImpl)this.getChildNoLoad(fullClassName);
            scriptClass.setVerified();

        }
        return scriptClass;
    }

    @Override
    protected void commitDeleteChild(BusinessEditorBaseObjectImpl child) {
        // Called by doCommit for each class queued by deleteScriptClass.
        String className = ((ScriptClassImpl)child).getClassName();
        _manager.getBusinessEditor().deleteGroovyClass(className);
        if (LOG.isInfo()) {
            LOG.info("Deleted script class " + className);
        }
    }
}
