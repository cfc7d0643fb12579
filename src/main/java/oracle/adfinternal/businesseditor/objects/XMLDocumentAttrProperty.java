/*
 * Describes each attribute property written to an XML document. Each constant pairs a property
 * name with an optional default value and its own getValue, which reads that property from an
 * Attribute. Constants that cast to CustomAttribute throw ClassCastException when given any other
 * Attribute implementation. The REQUIRED, UPDATABLE, LOOKUPTYPEMEANING, ISCASCADINGPICKLIST,
 * LOOKUP_INFO, IS_EXPRESSION and EXPRESSION constants return null whatever attribute they get, so
 * callers get no value from them, only a name and a default.
 */
package oracle.adfinternal.businesseditor.objects;

import oracle.adf.businesseditor.model.views.NewObjectAttributeImpl;
import oracle.adf.businesseditor.objects.Attribute;
import oracle.adf.businesseditor.objects.CustomAttribute;

enum XMLDocumentAttrProperty {

	/**
	 * The property name is taken from the NewObjectAttributeImpl constant rather than a literal,
	 * so it stays the same as the name that class uses.
	 */
	APINAME(NewObjectAttributeImpl.APINAME) {

		@Override
		public Object getValue(Attribute attr) {

			// The argument must be a CustomAttribute; the cast fails for a plain Attribute.
			return ((CustomAttribute) attr).getApiName();
		}
	}, DESCRIPTION("Description") {

		@Override
		public Object getValue(Attribute attr) {
			return attr.getDescription();
		}
	}, DISPLAY_LABEL("DisplayLabel") {

		@Override
		public Object getValue(Attribute attr) {
			return attr.getDisplayLabel();
		}
	}, HELP_TEXT("HelpText") {

		@Override
		public Object getValue(Attribute attr) {
			return attr.getHelpText();
		}
	}, DISPLAY_TYPE("DisplayType") {

		@Override
		public Object getValue(Attribute attr) {
			return ((CustomAttribute) attr).getDatetimeDisplayType();
		}
	}, DEFAULT_VALUE("DefaultValue") {

		@Override
		public Object getValue(Attribute attr) {
			return ((CustomAttribute) attr).getDefaultValue();
		}
	}, DISPLAY_HEIGHT("DisplayHeight", -1) {

		// The default here is boxed to an Integer by the two-argument constructor, like every
		// numeric default in this enum.
		@Override
		public Object getValue(Attribute attr) {
			return ((CustomAttribute) attr).getDisplayHeight();
		}
	}, DISPLAY_WIDTH("DisplayWidth", -1) {

		@Override
		public Object getValue(Attribute attr) {
			return ((CustomAttribute) attr).getDisplayWidth();
		}
	}, LENGTH("Length", 10) {

		@Override
		public Object getValue(Attribute attr) {
			return ((CustomAttribute) attr).getMaxLength();
		}
	}, MININUM_LENGTH("MinimumLength", -1) {

		@Override
		public Object getValue(Attribute attr) {
			return ((CustomAttribute) attr).getMinLength();
		}
	}, MIN_VALUE("MinValue") {

		@Override
		public Object getValue(Attribute attr) {
			return ((CustomAttribute) attr).getMinValue();
		}
	}, MAX_VALUE("MaxValue") {

		@Override
		public Object getValue(Attribute attr) {
			return ((CustomAttribute) attr).getMaxValue();
		}
	}, DECIMAL_PLACES("DecimalPlaces", 0) {

		@Override
		public Object getValue(Attribute attr) {
			return ((CustomAttribute) attr).getDecimalPlace();
		}
	}, FORMULA_TYPE("FormulaType") {

		@Override
		public Object getValue(Attribute attr) {
			return attr.getFormulaType();
		}
	}, REQUIRED("Required", false) {

		@Override
		public Object getValue(Attribute attr) {

			return null;
		}
	}, UPDATABLE("Updateable", true) {

		@Override
		public Object getValue(Attribute attr) {

			return null;
		}
	}, INDEXED("Indexed", false) {

		@Override
		public Object getValue(Attribute attr) {

			return ((CustomAttribute) attr).isIndexed();
		}
	}, SEARCHABLE("Searchable", true) {

		@Override
		public Object getValue(Attribute attr) {

			// Unlike most constants, this reads through the Attribute interface, so it works for
			// any implementation without a cast.
			return attr.isSearchable();
		}
	}, INCLUDEDINSERVICEPAYLOAD(NewObjectAttributeImpl.INCLUDEDINSERVICEPAYLOAD, true) {

		@Override
		public Object getValue(Attribute attr) {

			return ((CustomAttribute) attr).isIncludedInServicePayload();
		}
	}, LOOKUPTYPEMEANING(NewObjectAttributeImpl.LOOKUPTYPEMEANING) {

		@Override
		public Object getValue(Attribute attr) {

			return null;
		}
	}, ISCASCADINGPICKLIST(NewObjectAttributeImpl.ISCASCADINGPICKLIST) {

		@Override
		public Object getValue(Attribute attr) {

			return null;
		}
	}, IS_MULTISELECT_PICKLIST("IsMultiselectPicklist", false) {

		@Override
		public Object getValue(Attribute attr) {

			return ((CustomAttribute) attr).isMultiselectFixedChoiceList();
		}
	}, LOOKUP_INFO("LookupInfo") {

		@Override
		public Object getValue(Attribute attr) {

			return null;
		}
	}, DEPENDENCY_ATTRS("DependencyAttributes") {

		@Override
		public Object getValue(Attribute attr) {

			return attr.getDependencyAttributes();
		}
	}, ADDL_LIST_DISP_ATTRS("AdditionalListDisplayAttributes") {

		@Override
		public Object getValue(Attribute attr) {

			return ((CustomAttribute) attr).getDisplayAttributes();
		}
	}, ADDL_LIST_SEARCH_ATTRS("AdditionalListSearchAttributes") {

		@Override
		public Object getValue(Attribute attr) {

			return ((CustomAttribute) attr).getSearchAttributes();
		}
	}, IS_EXPRESSION("IsExpression") {

		@Override
		public Object getValue(Attribute attr) {

			return null;
		}
	}, EXPRESSION("Expression") {

		@Override
		public Object getValue(Attribute attr) {

			return null;
		}
	};

	private final String propertyName;
	/**
	 * Null for every constant built with the one-argument constructor; otherwise an autoboxed
	 * Integer or Boolean.
	 */
	private final Object defaultValue;

	XMLDocumentAttrProperty(@SuppressWarnings("hiding")
	final String propertyName) {
		// Delegates so that a property declared without a default reports null from
		// getDefaultValue.
		this(propertyName, null);
	}

	XMLDocumentAttrProperty(@SuppressWarnings("hiding")
	final String propertyName,
			@SuppressWarnings("hiding")
			final Object defaultValue) {
		this.propertyName = propertyName;
		this.defaultValue = defaultValue;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Each constant overrides this with its own body, so adding a constant requires adding a body.
	 */
	public abstract Object getValue(Attribute attr);

}
