package com.valdevia.ajx3;

/**
 * An AJX page shown as a dialog over the page below it (a background AJX intent whose data says
 * isDialogPage); it behaves as Ajx3Page otherwise.
 */
public class Ajx3DialogPage extends Ajx3Page {
}
