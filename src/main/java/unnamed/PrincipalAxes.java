/*
 * Fits principal axes to a 3D point cloud and measures how well the points match a plane. Points
 * are read from the list through the predicate from Lists.predicateFor, which fills a double[3].
 * An optional selection array, parallel to the list, includes only entries equal to 1, and null
 * includes every point. fitFrame and rmsError both compute the centroid, then the covariance about
 * it, then a Jama eigen decomposition. fitFrame turns the eigenvectors into axes, while rmsError
 * takes the smallest-eigenvalue eigenvector as a plane normal and averages squared distances to
 * that plane. solveLinear is an independent Gaussian-elimination solver, and selfTest checks
 * fitFrame against synthetic two-layer clouds.
 */
package unnamed;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BiPredicate;

import org.jogamp.vecmath.Tuple3d;

/** Principal axes analysis;
  *   fits a frame to the point cloud */
public class PrincipalAxes
{
	/**
	 * Solves m·X = B by elimination with partial pivoting, overwriting m's rows and B in place.
	 * Example: m=[[1,2],[3,4]], B=[5,6] swaps rows, leaves row two as [0,2/3] with B=3, then gives
	 * X=[-4,4.5].
	 */
	public static boolean solveLinear(double[][] m, double[] B, double[] X)
	{
		int n = B.length;
		
		//	Gaussian elimination
		for (int i = 0; i < n; i++)
		{
			//	select pivot
			int iPivot = i;
			// Picks the row with the largest magnitude in column i, which limits the growth of
			// rounding error.
			for (int j = i+1; j < n; j++)
				if (Math.abs(m[j][i]) > Math.abs(m[iPivot][i]))
					iPivot = j;
			//	put on top	
			double[] temp = m[i]; m[i] = m[iPivot]; m[iPivot] = temp;
			// B must be swapped in step with m's rows, or the right-hand side would pair with the
			// wrong equations.
			double t = B[i]; B[i] = B[iPivot]; B[iPivot] = t;
			
			//	singular?
			if (Math.abs(m[i][i]) <= Tolerances.epsilon)
				return false;
			
			//	pivot within m and B
			for(int j = i + 1; j < n; j++)
			{
				// k starts at i because columns left of i are already zero in both rows.
				double alpha = m[j][i] / m[i][i];
				B[j] -= alpha * B[i];
				for(int k = i; k < n; k++)
					m[j][k] -= alpha * m[i][k];
			}
		}
		//	back substitution
		for(int i = n - 1; i >= 0; i--)
		{
			// Runs bottom-up, so every X[j] with j>i is already known when row i is solved.
			double sum = 0.0;
			for(int j = i + 1; j < n; j++)
				sum += m[i][j] * X[j];
			X[i] = (B[i] - sum) / m[i][i];
		}
		
		return true; //success
	} //..solveLinear


	/**
	 * Returns the centroid, eigenvalues, min/max eigenvalue indices, unit axes and a PickTool
	 * initialised on the same points and selection.
	 */
	public static FitResult
	fitFrame(List<?> vectors, short[] selection)
	{
		FitResult fitResult = new FitResult();

		//	compute centroid/axes
		double[] mean = new double[3];
		Centroid.compute(vectors, selection, mean);
		fitResult.centroid = new Globals.Vector32(mean[0], mean[1], mean[2]);

		Matrix cov=covariance(vectors, selection, mean);
		Matrix source = cov;

		//	find the eigenvectors
		EigenvalueDecomposition eigen = source.eig();
		Matrix D = eigen.getD();

		//	grab the eigenvalues
		fitResult.eigenvalues = new double[3];
		// Jama places the eigenvalues on D's diagonal, in the same order as V's columns.
		for (int i = 0; i < 3; i++)
		{
				fitResult.eigenvalues[i] = D.get(i,i);
		}

		//	compute minimum & maximum indices
		{
			double lMin = Double.POSITIVE_INFINITY;
			double lMax = Double.NEGATIVE_INFINITY;
			// The comparisons are strict, so ties keep the first index. Example: eigenvalues
			// {2,2,5} give minIndex 0 and maxIndex 2.
			for (int i = 0; i < 3; i++)
			{
				if (fitResult.eigenvalues[i] < lMin) {
					lMin = fitResult.eigenvalues[i];
					fitResult.minIndex = i;
				}
				if (fitResult.eigenvalues[i] > lMax) {
					lMax = fitResult.eigenvalues[i];
					fitResult.maxIndex = i;
				}
			}
		}

		//	take the coefficients of the eigenvectors
		//	as directional cosines of the principal axes
		Matrix V = eigen.getV();

		//	turn each into a unit vector		
		fitResult.axes = new Globals.Vector3[3];
		// Column i of V pairs with eigenvalues[i], so axes[i] stays matched to eigenvalues[i].
		for (int i = 0; i < 3; i++)
		{
			//	eigen vectors are column vectors
			fitResult.axes[i] = new Globals.Vector3(V.get(0,i), V.get(1,i), V.get(2,i));
			fitResult.axes[i].normalize();
		}

		Frame2 givenFrame = new Frame2();
		givenFrame.setCentroid((Tuple3d) fitResult.centroid);
		givenFrame.setAxes(fitResult.axes[0], fitResult.axes[1], false, false);

		//	calibrate information for picking tool
		fitResult.pickTool = new PickTool();
		fitResult.pickTool.init(vectors, selection);

		return fitResult;
	}//..fitFrame

	
	/**
	 * Returns the mean of squared point-to-plane distances, not its square root. Example: points
	 * at z=±1 with normal (0,0,1) give 1.0. Fills centroidResult, fills bestFitOriginResult with
	 * the raw normal, and, when errors is non-null, fills errors per index.
	 */
	public static double
	rmsError(List<?> vectors, short[] selection, double[] errors,
		double[] bestFitOriginResult, double[] centroidResult)
	{
		Centroid.compute(vectors, selection, centroidResult);

		Matrix cov = covariance(vectors, selection, centroidResult);
		Matrix source = cov;
		EigenvalueDecomposition eigen = source.eig();

		Matrix D = eigen.getD();		
		double[] eigenvalues = new double[3];
		for (int i = 0; i < 3; i++) eigenvalues[i] = D.get(i,i);

		//	grab the shortest eigenvector
		int shortestIndex = 0;
		double shortestEigenvalue = eigenvalues[0];
		if (eigenvalues[1] < shortestEigenvalue) {
			shortestEigenvalue = eigenvalues[1];
			shortestIndex = 1;
		}
		if (eigenvalues[2] < shortestEigenvalue) {
			shortestEigenvalue = eigenvalues[2];			
			shortestIndex = 2;
		}

		//	take the coefficients of the shortest eigenvector
		//	as directional cosines

		//	turn it into a unit vector		
		Matrix V = eigen.getV();
		// These are the unnormalised eigenvector components, while bestFit below is the normalised
		// copy used for distances.
		bestFitOriginResult[0] = V.get(0,shortestIndex);
		bestFitOriginResult[1] = V.get(1,shortestIndex);
		bestFitOriginResult[2] = V.get(2,shortestIndex);
		Globals.Vector3 bestFit = new Globals.Vector3(bestFitOriginResult[0],
			bestFitOriginResult[1], bestFitOriginResult[2]);
		bestFit.normalize();		

		//	compute mean squared distance
		//	to the plane through the centroid across that axis
		BiPredicate pointFetch = Lists.predicateFor(vectors);
		if (pointFetch == null)
			return Double.POSITIVE_INFINITY;
			
		double[] point = new double[3];
		IndexCounter index = new IndexCounter(0);
		IndexCounter count = new IndexCounter(0);

		Accumulator mse = new Accumulator(0.0);
		// Counters and the accumulator are objects because the lambda can only capture effectively
		// final locals.
		vectors.forEach((object) ->
		{
			if (pointFetch.test(object, point) && (selection==null||selection[index.get()]==1))
			{
				// This is the signed distance along the unit normal from the plane through the
				// centroid.
				double dist = (point[0] - centroidResult[0]) * bestFit.x
					+ (point[1] - centroidResult[1]) * bestFit.y
					+ (point[2] - centroidResult[2]) * bestFit.z;
				double error = dist*dist; 
				// Only entries for counted points are written, and the others keep their previous
				// values.
				if (errors!=null) errors[index.get()]=error;
				mse.set(mse.get()+error);
				count.increment();
			}
			// The index advances for every list entry, even unreadable or unselected ones, so it
			// stays aligned with selection and errors.
			index.increment();				
		});

		// Returns infinity when no point was counted.
		if (count.get()==0) return Double.POSITIVE_INFINITY;
		double msq=mse.get()/count.get();

		return msq;
	}//..rmsError

	
	/**
	 * Builds the population covariance, dividing by count rather than count−1. Example: (0,0,0)
	 * and (2,0,0) with mean (1,0,0) give m[0][0]=1.
	 */
	private static Matrix covariance(List<?> vectors, short[] selection, double[] mean)
	{
		BiPredicate pointFetch = Lists.predicateFor(vectors);
		if (pointFetch == null)
			return null;
			
		final double mX = mean[0];
		final double mY = mean[1];
		final double mZ = mean[2];

		final double[][] m = new double[3][3];

		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				m[i][j]=0.0;
		double[] point = new double[3];
		IndexCounter index = new IndexCounter(0);
		IndexCounter count = new IndexCounter(0);		
		vectors.forEach((object) ->
		{
			if (pointFetch.test(object, point) && (selection==null||selection[index.get()]==1))
			{
				double x = point[0];
				double y = point[1];
				double z = point[2];

				m[0][0] += (x - mX) * (x - mX);
				m[0][1] += (x - mX) * (y - mY);
				m[0][2] += (x - mX) * (z - mZ);

				m[1][1] += (y - mY) * (y - mY);
				m[1][2] += (y - mY) * (z - mZ);

				m[2][2] += (z - mZ) * (z - mZ);

				count.increment();
			}
			index.increment();				
		});
		// Only the upper triangle is accumulated, and it is mirrored here because covariance is
		// symmetric.
		m[1][0]=m[0][1];
		m[2][0]=m[0][2];
		m[2][1]=m[1][2];

		//	normalize
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				m[i][j]/=(double) count.get();

		return new Matrix(m);
	}//..covariance

	
	public static void main(String[] argv)
	{
		selfTest();
	}

	
	/**
	 * Lays out an nSamples×nPoints integer grid in x and y, with random z in [−range/2, range/2).
	 * It selects every point and logs the best-fit normal and the error.
	 */
	private static void sampleCloud(int nSamples, int nPoints, double range)
	{
		Log.logger.debug(strings[5]);
		Log.logger.debug(strings[0]);
		Log.logger.debug(strings[7]);

		List vectors=new ArrayList<>();
		//	create semirandom point cloud
		for(int i=0; i<nSamples; i++)
		{
			for(int j=0; j<nPoints; j++)
			{
				Globals.Vector32 p=new Globals.Vector32(
					i, j,
					(float)(Math.random()-0.5)*(float) range);
				vectors.add(p);
			}			
		}

		short[] selection=new short[vectors.size()];
		for(int i=0; i<selection.length; i++) selection[i]=1;

		//	determine error
		double[] bestFit=new double[3];
		double[] origin=new double[3];
		double[] errors=new double[vectors.size()];
		double rmsError=rmsError(vectors, selection, errors, bestFit, origin);
		Globals.Vector3 bestFitVector=new Globals.Vector3(bestFit[0], bestFit[1], bestFit[2]);
		Log.logger.debug(strings[3] + bestFitVector);
		Log.logger.debug(strings[1] + rmsError);
	}//..sampleCloud

	
	/**
	 * Seed 0 makes the random planes repeat on every run.
	 */
	private static void selfTest()
	{
		double deltaLimit=0.001D;
		long seed=0;
		Random random=new Random(seed);
		List samplePoints=Samples.instance;
		int nTests=1000000;
		Log.logger.debug(strings[4] + nTests + "");
			
		for(int i=0; i<nTests; i++)
		{
			//	generate random plane from sample points
			List testPoints=new ArrayList<>();
			// Components are drawn in [−1,1) and then normalised into a random unit normal.
			double cosX=-1.0+2.0*random.nextDouble();
			double cosY=-1.0+2.0*random.nextDouble();
			double cosZ=-1.0+2.0*random.nextDouble();
			Globals.Vector3 testNormal=new Globals.Vector3(cosX, cosY, cosZ);
			testNormal.normalize();
			Frame2 f=new Frame2();
			f.setAxis((Globals.Direction) testNormal, false);
			Globals.Matrix2 m=f.toMatrix();							
			double scaleTop=random.nextDouble();
			double scaleBottom=random.nextDouble();
			double depth=random.nextDouble();
			//	upper layer
			for(Object sample : samplePoints)
			{
				Globals.ClickPoint t=(Globals.ClickPoint) sample;
				// Upper-layer points sit at z=+depth/2 in the frame's local coordinates before m
				// maps them into world space.
				Globals.Vector32 v=new Globals.Vector32(scaleTop*t.getX(), scaleTop*t.getY(), depth/2.0);
				m.transform(v);
				testPoints.add(v);
			}//for
			//	lower layer
			for(Object sample : samplePoints)
			{
				Globals.ClickPoint t=(Globals.ClickPoint) sample;
				Globals.Vector32 v=new Globals.Vector32(scaleBottom*t.getX(), scaleBottom*t.getY(), -depth/2.0);
				m.transform(v);
				testPoints.add(v);
			}//for

			//	fit the points to the plane
			FitResult result=fitFrame(testPoints, null);

			boolean distanceOK=false;
			for(int k=0; k<result.axes.length; k++)
			{
				// A test passes if any fitted axis lies within about 2.6° of the plane normal,
				// since |dot|>0.999.
				if(Math.abs(PointLine.dot(result.axes[k], testNormal))>1.0D-deltaLimit)
				{
					distanceOK=true;
					break;
				}
			}
			if(!distanceOK)
			{
				// The reported test number is 1-based.
				Log.logger.error(strings[8] + (i + 1) + strings[6]);
			}
		}//...i
		
		Log.logger.debug(strings[2]);
	}//..selfTest


	/**
	 * Builds the frame from fitFrame's first two axes, like fitFrame's own frame but with both
	 * setAxes flags set to true.
	 */
	public static Frame2 fitBounds(List<?> vectors)
	{
		FitResult result=fitFrame(vectors, null);
		Frame2 frame=new Frame2();
		frame.setCentroid((Tuple3d) result.centroid);
		frame.setAxes(result.axes[0], result.axes[1], true, true);

		return frame;
	}//..fitBounds


	private static int mode;

	public static void setMode(int mode)
	{
		PrincipalAxes.mode = mode;
	}

	public static int getMode()
	{
		return mode;
	}
	
	/**
	 * Example: mode 0 gives 5, and any other mode gives 0.
	 */
	public static int modeOffset()
	{
		return getMode()==0 ? 5 : 0;
	}//..modeOffset
	
	
	/**
	 * Holds the nine messages used by the logging calls above, indexed by position.
	 */
	private static final String[] strings;

	//	unpack the message table: two blobs of length-prefixed,
	//	xor-masked segments
	static
	{
		String[] decoded = new String[9];
		int count = 0;
		String blob = "";
		int length = blob.length();
		int segment = '\u001b';
		// Runs during class initialisation, so mode is 113 and modeOffset returns 0 until a caller
		// sets mode to 0.
		setMode(113);
		int key = 72;
		boolean lastBlob = false;
		int pos = 0;
		while (true)
		{
			char[] chars = blob.substring(pos, pos + segment).toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int mask;
				switch (j % 7)
				{
					case 0: mask = 52; break;
					case 1: mask = 126; break;
					case 2: mask = 10; break;
					case 3: mask = 60; break;
					case 4: mask = 34; break;
					case 5: mask = 60; break;
					default: mask = 112; break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			pos += segment;
			if (pos < length)
			{
				segment = blob.charAt(pos);
				pos++;
				continue;
			}
			if (lastBlob)
				break;
			blob = "";
			length = blob.length();
			segment = 'W';
			key = 18;
			lastBlob = true;
			pos = 0;
		}
		strings = decoded;
	}
}//class
