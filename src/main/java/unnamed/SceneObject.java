package unnamed;

import annotations.Nullable;

import geom.Vector3;
import geom.Vector32;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Transform3D;

public class SceneObject
{	
	public boolean visible =  true;
	
	public boolean selected =  false;
	
	public boolean frozen =  false;
	
	public int[] dimensions =  null;
	
	public Object attachment =  null;
	
	public Constrainable source =  null;
	
	public Constrainable fallback;
	
	public Target target =  null;
	public Transform3D transform =  new Transform3D();
	
	public Vector32 offset =  new Vector32();	
	@Nullable
	private ClickEvent appearance =  null;
	
	public Attachment border =  null;
	private PortList inlets =  new PortList();
	private PortList outlets =  new PortList();
	public ObjectState state =  new ObjectState();
	
	public Vector32 origin =  null;
	
	public String label =  null;
	
	public Object payload =  null;
	
	public Vector3 extent =  null;
	
	public static final String defaultName;
	
	public Object userData =  null;
	public double offsetX, offsetY, scale = 1.0;
	
	public boolean enabled;
	
	public boolean isActive() 
	{
		return state == null ? false : state.isActive();
	}

	@Nullable
	public Vector32 getBounds() 
	{
		return getAppearance() != null ? getAppearance().getSource().getLocation() : null;
	}

	public boolean isBound() 
	{
		return source != null || target != null? true : false;
	}
	
	@Nullable
	public ClickEvent getAppearance()
	{
		return this.appearance;
	}
	
	/** Stores a copy of the given appearance, or clears it when <tt>null</tt>. */
	public void setAppearance(ClickEvent effect)
	{
		if (AudioDevice.ClBuffer && effect != null) Log.logger.debug(strings[18] + effect);
		this.appearance = (effect != null) ? new ClickEvent(effect) : null;
	}
	
	public PortList getInlets()
	{
		return this.inlets;
	}
	
	public PortList getOutlets()
	{
		return this.outlets;
	}
	
	@Override
	public String toString() 
	{
		final String [] names = {
		strings[22],
		strings[14],
		strings[8],
		strings[11],
		strings[17],
		strings[21],
		strings[19],
		strings[12],
		strings[10]
		};		
		
		StringBuilder sb = new StringBuilder();
		for (String S : describe(names)) { sb.append(strings[20]); sb.append(S); }
		
		return sb.toString();
	}
	
	/** Describes each requested property key as one line holding the key and its value. */
	public List<String> describe(String[] props)
	{
		final String [] flags = {
				strings[0]
		};
		
		List<String> output = new ArrayList<>();
		for (String key : props)				
		{
			
			String message = flags[0];
			
			if      (key.equals(strings[9]))  { if (source   != null) message = source.identifier(); }
			else if (key.equals(strings[1]))  { if (outlets  != null) message = outlets.toString(); }
			else if (key.equals(strings[2]))  { if (border   != null) message = border.identifier(); }
			else if (key.equals(strings[3]))  { message = Boolean.toString(selected); }
			else if (key.equals(strings[4]))  { if (fallback != null) message = fallback.identifier(); }
			else if (key.equals(strings[5]))  { message = Boolean.toString(enabled); }
			else if (key.equals(strings[6]))  { message = offset.toString(); }
			else if (key.equals(strings[7]))  { if (getAppearance() != null) message = getAppearance().toString(); }
			else if (key.equals(strings[13])) { if (target   != null) message = target.getItem().identifier(); }
			else if (key.equals(strings[15])) { if (state    != null) message = state.toString(); }
			else if (key.equals(strings[16])) { if (inlets   != null) message = inlets.toString(); }
						
			output.add(String.join(" ", key, "", message));
		}		
		return output;
	}
	
	private static final String[] strings;
	
	/* Decodes the string table. */
	static
	{
		final String[] s = new String[23];
		int count = 0;
		String packed = "";
		int length = packed.length();
		char chunkLength = '\u0004';
		int pos = -1;
		int seed = 125;
		boolean last = false;
		
		for (;;) 
		{				
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0: mask = 37; break;
					case 1: mask = 27; break;
					case 2: mask = 126; break;
					case 3: mask = 64; break;
					case 4: mask = 115; break;
					case 5: mask = 115; break;
					default: mask = 56; break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			}
			while (index < chars.length);
			
			s[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < length)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (last)
				break;
			
			packed = "";
			length = packed.length();
			chunkLength = '\u0013';
			pos = -1;
			seed = 30;
			last = true;
		}

		strings = s; 
		defaultName = strings[9];
	} /* static */
}
