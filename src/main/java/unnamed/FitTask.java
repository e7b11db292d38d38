package unnamed;

import geom.Vector32;

import java.beans.PropertyChangeListener;

/** Traces the chain of frames along a data set's nodes from a start, and shows it as a line in the document. */
class FitTask extends BackgroundTask {

    private final Dataset dataset;
    private final ExternalResource resource;
    private final Vector32 start;
    private final Document3 document;

    /** @param listener what is told of the task's progress besides the bar, or the bar itself */
    FitTask(ProgressBar progressBar, PropertyChangeListener listener, Dataset dataset, ExternalResource resource,
            Vector32 start, Document3 document) {
        super(progressBar);
        if (listener != null && listener != progressBar) {
            addPropertyChangeListener(listener);
        }
        this.dataset = dataset;
        this.resource = resource;
        this.start = start;
        this.document = document;
    }

    @Override
    public Integer doInBackground() {
        super.doInBackground();
        PathSampler sampler = new PathSampler(dataset, resource, true, document.getTitle());
        SurfaceTracer.buildChain(sampler, start, document);
        dataset.graphs().release(true);
        updateProgress(100);
        ProgressBar.finish(getProgressBar());
        return null;
    }
}
