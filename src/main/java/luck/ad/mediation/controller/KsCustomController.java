package luck.ad.mediation.controller;

/** The app's privacy controller for the Kuaishou network (handed to its TopOn init manager). */
public class KsCustomController {
}
