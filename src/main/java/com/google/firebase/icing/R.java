package com.google.firebase.icing;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] GlobalSearch = new int[] {
                R.attr.defaultIntentAction, R.attr.defaultIntentActivity, R.attr.defaultIntentData,
                R.attr.searchEnabled, R.attr.searchLabel, R.attr.settingsDescription
        };

        public static final int GlobalSearch_defaultIntentAction = 0,
                GlobalSearch_defaultIntentActivity = 1, GlobalSearch_defaultIntentData = 2,
                GlobalSearch_searchEnabled = 3, GlobalSearch_searchLabel = 4,
                GlobalSearch_settingsDescription = 5;

        public static final int[] GlobalSearchSection = new int[] {
                R.attr.sectionContent, R.attr.sectionType
        };

        public static final int GlobalSearchSection_sectionContent = 0,
                GlobalSearchSection_sectionType = 1;

        public static final int[] GlobalSearchCorpus = new int[] {
                R.attr.allowShortcuts
        };

        public static final int GlobalSearchCorpus_allowShortcuts = 0;

        public static final int[] Corpus = new int[] {
                R.attr.contentProviderUri, R.attr.corpusId, R.attr.corpusVersion,
                R.attr.documentMaxAgeSecs, R.attr.perAccountTemplate, R.attr.schemaOrgType,
                R.attr.semanticallySearchable, R.attr.trimmable
        };

        public static final int Corpus_contentProviderUri = 0, Corpus_corpusId = 1,
                Corpus_corpusVersion = 2, Corpus_documentMaxAgeSecs = 3,
                Corpus_perAccountTemplate = 4, Corpus_schemaOrgType = 5,
                Corpus_semanticallySearchable = 6, Corpus_trimmable = 7;

        public static final int[] IMECorpus = new int[] {
                R.attr.inputEnabled, R.attr.sourceClass, R.attr.toAddressesSection,
                R.attr.userInputSection, R.attr.userInputTag, R.attr.userInputValue
        };

        public static final int IMECorpus_inputEnabled = 0, IMECorpus_sourceClass = 1,
                IMECorpus_toAddressesSection = 2, IMECorpus_userInputSection = 3,
                IMECorpus_userInputTag = 4, IMECorpus_userInputValue = 5;

        public static final int[] AppDataSearch = new int[] {
        };

        public static final int[] SectionFeature = new int[] {
                R.attr.featureType
        };

        public static final int SectionFeature_featureType = 0;

        public static final int[] FeatureParam = new int[] {
                R.attr.paramName, R.attr.paramValue
        };

        public static final int FeatureParam_paramName = 0,
                FeatureParam_paramValue = 1;

        public static final int[] Section = new int[] {
                R.attr.indexPrefixes, R.attr.noIndex, R.attr.schemaOrgProperty,
                R.attr.sectionFormat, R.attr.sectionId, R.attr.sectionWeight,
                R.attr.subsectionSeparator
        };

        public static final int Section_indexPrefixes = 0, Section_noIndex = 1,
                Section_schemaOrgProperty = 2, Section_sectionFormat = 3, Section_sectionId = 4,
                Section_sectionWeight = 5, Section_subsectionSeparator = 6;
    }

    public static final class attr {
        private attr() {
        }

        public static final int defaultIntentAction = 2130968790, defaultIntentActivity = 2130968791,
                defaultIntentData = 2130968792, searchEnabled = 2130969095, searchLabel = 2130969098,
                settingsDescription = 2130969112, sectionContent = 2130969100, sectionType = 2130969103,
                allowShortcuts = 2130968618, contentProviderUri = 2130968772, corpusId = 2130968778,
                corpusVersion = 2130968779, documentMaxAgeSecs = 2130968805, perAccountTemplate = 2130969063,
                schemaOrgType = 2130969090, semanticallySearchable = 2130969111, trimmable = 2130969252,
                inputEnabled = 2130968921, sourceClass = 2130969125, toAddressesSection = 2130969240,
                userInputSection = 2130969258, userInputTag = 2130969259, userInputValue = 2130969260,
                featureType = 2130968855,
                paramName = 2130969056, paramValue = 2130969057, indexPrefixes = 2130968917, noIndex = 2130969044,
                schemaOrgProperty = 2130969089, sectionFormat = 2130969101, sectionId = 2130969102,
                sectionWeight = 2130969104, subsectionSeparator = 2130969153;
    }

    public static final class id {
        private id() {
        }

        public static final int contact = 2131362004, date = 2131362014, demote_common_words = 2131362021,
                demote_rfc822_hostnames = 2131362022, email = 2131362041, html = 2131362077, icon_uri = 2131362081,
                index_entity_types = 2131362097, instant_message = 2131362101, intent_action = 2131362102,
                intent_activity = 2131362103, intent_data = 2131362104, intent_data_id = 2131362105,
                intent_extra_data = 2131362106, large_icon_uri = 2131362113, match_global_nicknames = 2131362140,
                omnibox_title_section = 2131362190, omnibox_url_section = 2131362191, plain = 2131362210,
                rfc822 = 2131362242, text1 = 2131362321, text2 = 2131362322, thing_proto = 2131362332,
                url = 2131362372;
    }
}
