package unnamed;

/** The survey fields of a scan station. */
public enum SurveyKey implements ActionType {
    SCANNER_MODEL, SURVEY_NAME, EDF_LOCAL, EDF_CNPE, EDF_PLANCHER, EDF_TRANCHE, EDF_BATIMENT, EDF_DED, EDF_INDEX,
    EDF_PALIER, EDF_DATESCAN, EDF_NIVEAU
}
