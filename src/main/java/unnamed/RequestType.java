package unnamed;

/** A step of the validation process and the process state it leaves the file in. */
public enum RequestType {
    ASK_FOR_VALIDATION(ProcessState.PENDING), VALIDATION(ProcessState.VALIDATED), REFUSAL(ProcessState.REFUSED);

    public final ProcessState result;

    RequestType(ProcessState result) {
        this.result = result;
    }
}
