package oracle.disco.model.corbaserver.dataprovider;

import oracle.disco.model.dataprovider.DrillTarget;

/**
 * Where a drill leads: to another "item" of the worksheet, or to another "worksheet".
 */
public class DrillTargetImpl
    implements DrillTarget
{
private String _type;
private String _targetId;

private DrillTargetImpl(String type)
{
    _type = type;
}

/**
 * @throws IllegalArgumentException for a type other than "item" or "worksheet"
 */
public static DrillTarget create(String type)
{
    if (!"item".equals(type) && !"worksheet".equals(type))
        throw new IllegalArgumentException("Unknown drill target type " + type);
    return new DrillTargetImpl(type);
}

public String getType()
{
    return _type;
}

public String getTargetId()
{
    return _targetId;
}

public void setTargetId(String id)
{
    _targetId = id;
}

public String toString()
{
    return _type + ":" + _targetId;
}
}
